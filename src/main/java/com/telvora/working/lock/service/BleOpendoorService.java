package com.telvora.working.lock.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.Constants;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.telvora.working.lock.model.KeyPackageEntity;
import com.telvora.working.lock.model.TemporaryKeyPackageEntity;
import com.telvora.working.lock.pjsip.BaseApplication;
import com.telvora.working.lock.util.ShareprefaceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Works the Bluetooth locks with the stored keys of the user's community, as extra "command_state" asks:
 * 1 searches and opens the only lock found (several: lists them); 4 and 6 open the lock named by
 * "device_nickname" / "bluetoothDevice_lock_id"; 7 keeps "card_number" and "end_time" and lists the locks, 8 has the
 * chosen lock delay that card; 9 and 11 list the locks, 10 gives the chosen one the black list "temp_data", 12 reads
 * its record log into RECORD_DIR. Each state goes out as broadcast INTENT_ACTION, "OPENDOOR_BROADCAST_ACTION":
 * 1 opening, 2 the locks ("DEVICES"), 3 a manager's command done, 4 done ("lockId"), 5 failed, 6 no lock found,
 * 7 Bluetooth is off (opening; the other screens get 6), 11 progress ("context").
 */
public class BleOpendoorService extends Service {
    public static final String INTENT_ACTION = "com.telvora.working.lock.service.INTENT_ACTION";

    /*
     * The lock's protocol. The phone writes a request to WRITE_UUID: the command byte, then UTF-8 text: the key,
     * for COMMAND_DELAY followed by ",<card number>,<end date yyyyMMdd>", for COMMAND_BLACK_LIST by ",<black list>".
     * The lock notifies its answer on NOTIFY_UUID: the command byte, RESULT_OK or RESULT_REFUSED (not its key), and
     * for COMMAND_RECORDS its record log, 14 bytes a card swipe (time, type, card number, as ManageActivity reads).
     */
    public static final UUID SERVICE_UUID = UUID.fromString("0000fee0-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000fee1-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000fee2-0000-1000-8000-00805f9b34fb");
    public static final byte COMMAND_OPEN = 1;
    public static final byte COMMAND_DELAY = 2;
    public static final byte COMMAND_BLACK_LIST = 3;
    public static final byte COMMAND_RECORDS = 4;
    public static final byte RESULT_OK = 0;
    public static final byte RESULT_REFUSED = 1;

    private static final String RECORD_DIR = "/mnt/sdcard/HongBangUpdata/recordLog/";

    private String mCardNumber;
    private String mEndTime;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }
        int command = intent.getIntExtra("command_state", 0);
        BaseApplication.getInstance().opendoorEventLock = true;
        if (command == 7) {
            mCardNumber = intent.getStringExtra("card_number");
            mEndTime = intent.getStringExtra("end_time");
        }
        String name = intent.getStringExtra(command == 6 ? "bluetoothDevice_lock_id" : "device_nickname");
        search(command, name, intent.getStringExtra("temp_data"));
        return START_NOT_STICKY;
    }

    /**
     * Searches the locks around, then works the one named, or (no name) the only one for command 1, or lists them.
     */
    private void search(final int command, final String name, final String tempData) {
        final Map<String, String> addresses = new LinkedHashMap<>();
        SearchRequest request = new SearchRequest.Builder().searchBluetoothLeDevice(1000).searchBluetoothClassicDevice(1000).build();
        BaseApplication.bluetoothClient.search(request, new SearchResponse() {
            @Override
            public void onSearchStarted() {
                if (command == 1 || command == 4 || command == 6) {
                    sendBroadcast(state(command, 1));
                }
            }

            @Override
            public void onDeviceFounded(SearchResult device) {
                if (device.getName() != null) {
                    addresses.put(device.getName(), device.getAddress());
                }
            }

            @Override
            public void onSearchStopped() {
                if (name != null ? !addresses.containsKey(name) : addresses.isEmpty()) {
                    sendBroadcast(state(command, 6));
                } else if (name != null) {
                    talk(command, name, addresses.get(name), tempData);
                } else if (command == 1 && addresses.size() == 1) {
                    String only = addresses.keySet().iterator().next();
                    talk(command, only, addresses.get(only), tempData);
                } else {
                    sendBroadcast(state(command, 2).putExtra("DEVICES", addresses.keySet().toArray(new String[0])));
                }
            }

            @Override
            public void onSearchCanceled() {
                sendBroadcast(state(command, command <= 6 ? 7 : 6));
            }
        });
    }

    /**
     * Connects to the lock and sends it the command with each key in turn until the lock takes one.
     */
    private void talk(final int command, final String name, final String address, final String tempData) {
        final List<String> keys = keys();
        final BluetoothClient client = BaseApplication.bluetoothClient;
        if (keys.isEmpty()) {
            sendBroadcast(state(command, 5));
            return;
        }
        client.connect(address, new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile data) {
                if (code != Constants.REQUEST_SUCCESS) {
                    sendBroadcast(state(command, 5));
                    return;
                }
                if (command >= 10) {
                    sendBroadcast(state(command, 11).putExtra("context", "正在与设备通信..."));
                }
                client.notify(address, SERVICE_UUID, NOTIFY_UUID, new BleNotifyResponse() {
                    private int mKeyIndex = 0;

                    @Override
                    public void onNotify(UUID service, UUID character, byte[] value) {
                        if (value[1] == RESULT_REFUSED && ++mKeyIndex < keys.size()) {
                            write(command, address, request(command, keys.get(mKeyIndex), tempData));
                            return;
                        }
                        client.disconnect(address);
                        if (value[1] != RESULT_OK || (command == 12 && !saveRecords(name, value))) {
                            sendBroadcast(state(command, 5));
                        } else {
                            sendBroadcast(state(command, command >= 10 ? 3 : 4).putExtra("lockId", name));
                        }
                    }

                    @Override
                    public void onResponse(int code) {
                        if (code == Constants.REQUEST_SUCCESS) {
                            write(command, address, request(command, keys.get(0), tempData));
                        } else {
                            client.disconnect(address);
                            sendBroadcast(state(command, 5));
                        }
                    }
                });
            }
        });
    }

    private void write(final int command, final String address, byte[] request) {
        BaseApplication.bluetoothClient.write(address, SERVICE_UUID, WRITE_UUID, request, new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                if (code != Constants.REQUEST_SUCCESS) {
                    BaseApplication.bluetoothClient.disconnect(address);
                    sendBroadcast(state(command, 5));
                }
            }
        });
    }

    private byte[] request(int command, String key, String tempData) {
        byte code = COMMAND_OPEN;
        String text = key;
        if (command == 8) {
            code = COMMAND_DELAY;
            text += "," + mCardNumber + "," + mEndTime;
        } else if (command == 10) {
            code = COMMAND_BLACK_LIST;
            text += "," + tempData;
        } else if (command == 12) {
            code = COMMAND_RECORDS;
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        byte[] request = new byte[bytes.length + 1];
        request[0] = code;
        System.arraycopy(bytes, 0, request, 1, bytes.length);
        return request;
    }

    /**
     * The keys of the user's community that have not run out: the user's own key package first, then the temporary.
     */
    private List<String> keys() {
        String phone = ShareprefaceUtils.readPhone(this);
        String communityId = ShareprefaceUtils.readDCD(this, phone) + "";
        long now = System.currentTimeMillis() / 1000;
        List<String> keys = new ArrayList<>();
        for (KeyPackageEntity entity : BaseApplication.getDaoInstant().getKeyPackageEntityDao().loadAll()) {
            if (communityId.equals(entity.getCommunityId()) && phone.equals(entity.getMobile()) && now <= entity.getKeytime()) {
                keys.add(entity.getKey());
            }
        }
        for (TemporaryKeyPackageEntity entity : BaseApplication.getDaoInstant().getTemporaryKeyPackageEntityDao().loadAll()) {
            if (communityId.equals(entity.getCommunityId()) && now <= entity.getKeytime()) {
                keys.add(entity.getKey());
            }
        }
        return keys;
    }

    /**
     * Keeps the record log as the file ManageActivity uploads, named after the lock.
     */
    private boolean saveRecords(String name, byte[] answer) {
        try {
            File dir = new File(RECORD_DIR);
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(new File(dir, name));
            out.write(answer, 2, answer.length - 2);
            out.close();
            return true;
        } catch (IOException e) {
            Log.e("adaaasas", "saveRecords error:" + e.getMessage());
            return false;
        }
    }

    /**
     * The broadcast of a state; any state but opening (1) and progress (11) ends the command.
     */
    private Intent state(int command, int state) {
        if (state != 1 && state != 11) {
            BaseApplication.getInstance().opendoorEventLock = false;
        }
        return new Intent(INTENT_ACTION).putExtra("OPENDOOR_BROADCAST_ACTION", state)
                .putExtra("isDelay", command == 7 || command == 8)
                .putExtra("isBlackList", command == 9 || command == 10)
                .putExtra("isReadRecord", command == 11 || command == 12);
    }
}
