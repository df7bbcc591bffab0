package com.telvora.working.locklib.keycenter;

import com.telvora.working.locklib.keycenter.tasks.OnTaskTracker;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;

/**
 * One packet between the phone and a Wi-Fi lock. This is the only place the format is defined:
 * head 0xA5, cmd, total (2 bytes), current (2 bytes), data length (2 bytes), data, and a check
 * byte that is the XOR of every byte after the head. Numbers are big-endian. total and current
 * number the parts of a split reply (1 to total), and are 0 in other packets.
 */
public class SimplePacket {
    /**
     * The first packet of a connection: the phone sends its register type as the one data byte,
     * and the lock answers with its lock ids, comma-separated.
     */
    public static final byte REGISTER = 0x01;
    private static final byte HEAD = (byte) 0xA5;

    public byte cmd;
    public int total;
    public int current;
    public byte[] data = new byte[0];

    public boolean send(Socket socket, OnTaskTracker tracker) {
        byte[] bytes = toBytes();
        try {
            OutputStream output = socket.getOutputStream();
            output.write(bytes);
            output.flush();
        } catch (IOException e) {
            return false;
        }
        if (tracker != null) {
            tracker.onSendData(toHex(bytes));
        }
        return true;
    }

    /**
     * Waits for the next packet; throws when the stream ends or the packet is damaged.
     */
    public static SimplePacket read(InputStream input, OnTaskTracker tracker) throws IOException {
        DataInputStream packetInput = new DataInputStream(input);
        if (packetInput.readByte() != HEAD) {
            throw new IOException("数据包头错误");
        }
        SimplePacket packet = new SimplePacket();
        packet.cmd = packetInput.readByte();
        packet.total = packetInput.readUnsignedShort();
        packet.current = packetInput.readUnsignedShort();
        packet.data = new byte[packetInput.readUnsignedShort()];
        packetInput.readFully(packet.data);
        byte[] bytes = packet.toBytes();
        if (packetInput.readByte() != bytes[bytes.length - 1]) {
            throw new IOException("数据包校验错误");
        }
        if (tracker != null) {
            tracker.onReceiveData(toHex(bytes));
        }
        return packet;
    }

    private byte[] toBytes() {
        ByteBuffer buffer = ByteBuffer.allocate(data.length + 9);
        buffer.put(HEAD).put(cmd).putShort((short) total).putShort((short) current).putShort((short) data.length).put(data);
        byte check = 0;
        for (int i = 1; i < buffer.position(); i++) {
            check ^= buffer.get(i);
        }
        return buffer.put(check).array();
    }

    private static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }
}
