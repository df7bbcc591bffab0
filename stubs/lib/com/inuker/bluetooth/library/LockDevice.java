// Stands in for the Bluetooth door locks near the phone, the devices BluetoothKit finds and talks to. A test or the
// host adds a lock by name (its lock id) with the keys it opens for; a search then finds it and BluetoothClient
// connects to it. A lock speaks the protocol BleOpendoorService defines: it checks the key of each request, then
// opens, delays a card, takes a black list or hands over its record log of its openings and card swipes.
package com.inuker.bluetooth.library;

import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.telvora.working.lock.service.BleOpendoorService;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class LockDevice {

    private static final Map<String, LockDevice> sLocks = new LinkedHashMap<>();

    public final String name;
    public final String address;
    public int rssi = -60;
    private final List<String> mKeys;
    /** What the lock was told: how often it opened, card number → new end date (yyyyMMdd), the black list. */
    public int openCount;
    public final Map<String, String> delays = new HashMap<>();
    public String blackList;
    private final ByteArrayOutputStream mRecords = new ByteArrayOutputStream();

    boolean connected;
    UUID notifyService;
    UUID notifyCharacter;
    BleNotifyResponse notifyResponse;

    private LockDevice(String name, String address, String... keys) {
        this.name = name;
        this.address = address;
        mKeys = Arrays.asList(keys);
    }

    public static LockDevice add(String name, String... keys) {
        LockDevice lock = new LockDevice(name, String.format("0C:1A:10:00:00:%02X", sLocks.size() + 1), keys);
        sLocks.put(name, lock);
        return lock;
    }

    public static void clear() {
        sLocks.clear();
    }

    static List<LockDevice> all() {
        return new ArrayList<>(sLocks.values());
    }

    static LockDevice find(String address) {
        for (LockDevice lock : sLocks.values()) {
            if (lock.address.equals(address)) {
                return lock;
            }
        }
        return null;
    }

    /** A card held to the lock: a record of the single-card type 0xA1 and the card number. */
    public void swipeCard(String cardNumber) {
        record("A1", cardNumber);
    }

    /**
     * A record of 14 bytes: a zero, the time yyMMddHHmmss and the type, and the 12-digit card number (0 for an opening
     * by a phone's key, type B1; ManageActivity uploads the card types A1 and A2).
     */
    private void record(String type, String cardNumber) {
        String hex = new SimpleDateFormat("yyMMddHHmmss", Locale.US).format(new Date()) + type
                + String.format("%12s", cardNumber).replace(' ', '0');
        byte[] record = new byte[14];
        for (int i = 0; i < 13; i++) {
            record[i + 1] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        mRecords.write(record, 0, record.length);
    }

    /** The lock's answer to a request written to the given characteristic; null when it is not the one it reads. */
    byte[] answer(UUID character, byte[] request) {
        if (!BleOpendoorService.WRITE_UUID.equals(character) || request.length == 0) {
            return null;
        }
        byte command = request[0];
        String[] values = new String(request, 1, request.length - 1, StandardCharsets.UTF_8)
                .split(",", command == BleOpendoorService.COMMAND_DELAY ? 3 : 2);
        byte result = BleOpendoorService.RESULT_OK;
        if (!mKeys.contains(values[0])) {
            result = BleOpendoorService.RESULT_REFUSED;
        } else if (command == BleOpendoorService.COMMAND_OPEN) {
            openCount++;
            record("B1", "");
        } else if (command == BleOpendoorService.COMMAND_DELAY) {
            delays.put(values[1], values[2]);
        } else if (command == BleOpendoorService.COMMAND_BLACK_LIST) {
            blackList = values[1];
        } else if (command != BleOpendoorService.COMMAND_RECORDS) {
            result = BleOpendoorService.RESULT_REFUSED;
        }
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        answer.write(command);
        answer.write(result);
        if (command == BleOpendoorService.COMMAND_RECORDS && result == BleOpendoorService.RESULT_OK) {
            answer.write(mRecords.toByteArray(), 0, mRecords.size());
        }
        return answer.toByteArray();
    }
}
