/*
 * Stands in for a community's Wi-Fi door lock (the device on the gateway of the "<community>-000"
 * network): a TCP server on 127.0.0.1 that speaks the lock library's SimplePacket. It answers a
 * registration with its lock id, opens for a key issued in its own community and refuses others,
 * and sends its black list in split packets. The lock library reaches it through the system property
 * AbstractTask.LOCK_PORT_SETTING set to getPort().
 */
package com.telvora.working.lock.host;

import com.telvora.working.locklib.keycenter.SimplePacket;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collection;

public class WifiLockDevice implements Closeable {
    /**
     * Data bytes in one packet of the black list.
     */
    public static final int PART_SIZE = 256;
    private static final int OPEN_DOOR = 0x82;
    private static final int BLACK_LIST = 0x88;
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private final ServerSocket mServer;
    private final String mCommunityId;
    private final byte[] mBlackList;
    private final Collection<String> mKeys;
    private volatile int mOpenCount;

    /**
     * Port 0 takes any free port; keys are those issued in the community.
     */
    public WifiLockDevice(int port, String communityId, byte[] blackList, Collection<String> keys) throws IOException {
        mServer = new ServerSocket(port, 8, InetAddress.getLoopbackAddress());
        mCommunityId = communityId;
        mBlackList = blackList;
        mKeys = keys;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                accept();
            }
        }, "wifi-lock-device");
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return mServer.getLocalPort();
    }

    public int getOpenCount() {
        return mOpenCount;
    }

    @Override
    public void close() throws IOException {
        mServer.close();
    }

    private void accept() {
        while (!mServer.isClosed()) {
            try (Socket phone = mServer.accept()) {
                serve(phone);
            } catch (IOException connectionEnded) {
                // the phone hung up; wait for the next one
            }
        }
    }

    private void serve(Socket phone) throws IOException {
        while (true) {
            SimplePacket request = SimplePacket.read(phone.getInputStream(), null);
            switch (request.cmd & 0xFF) {
                case SimplePacket.REGISTER:
                    reply(phone, SimplePacket.REGISTER, 0, 0, (mCommunityId + "-001").getBytes(UTF_8));
                    break;
                case OPEN_DOOR:
                    String[] parts = new String(request.data, UTF_8).split(",", 3);
                    boolean open = parts.length == 3 && parts[1].equals(mCommunityId) && mKeys.contains(parts[2]);
                    if (open) {
                        mOpenCount++;
                    }
                    reply(phone, OPEN_DOOR, 0, 0, new byte[]{(byte) (open ? 0 : 1)});
                    break;
                case BLACK_LIST:
                    int total = Math.max(1, (mBlackList.length + PART_SIZE - 1) / PART_SIZE);
                    for (int current = 1; current <= total; current++) {
                        reply(phone, BLACK_LIST, total, current, Arrays.copyOfRange(mBlackList, (current - 1) * PART_SIZE, Math.min(mBlackList.length, current * PART_SIZE)));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void reply(Socket phone, int cmd, int total, int current, byte[] data) throws IOException {
        SimplePacket packet = new SimplePacket();
        packet.cmd = (byte) cmd;
        packet.total = total;
        packet.current = current;
        packet.data = data;
        if (!packet.send(phone, null)) {
            throw new IOException("phone gone");
        }
    }
}
