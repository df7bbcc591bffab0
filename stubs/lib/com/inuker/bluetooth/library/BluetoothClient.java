// Stands in for BluetoothKit's BluetoothClient (com.inuker.bluetooth.library): Bluetooth state and device search
// done on Android's own BluetoothAdapter; a search also finds the stand-in locks (LockDevice), and connect, notify,
// write and disconnect talk to those locks.
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.inuker.bluetooth.library.utils.BluetoothUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Unlike BluetoothKit, which opens real GATT connections, this stub connects, notifies, writes and
 * disconnects only with LockDevice entries matched by address: any other address fails with
 * REQUEST_FAILED, a write is answered by LockDevice.answer rather than sent over the air, and
 * disconnect only clears the lock's flag and notify response. A search also reports every
 * LockDevice, whether or not it is in range.
 */
public class BluetoothClient {

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BluetoothStateListener> mStateListeners = new ArrayList<>();

    public BluetoothClient(Context context) {
        mContext = context.getApplicationContext();
        BluetoothUtils.setContext(mContext);
        // The system announces each switch of the adapter; the listeners hear when it is fully on or off.
        mContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                    for (BluetoothStateListener listener : new ArrayList<>(mStateListeners)) {
                        listener.onBluetoothStateChanged(state == BluetoothAdapter.STATE_ON);
                    }
                }
            }
        }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    public boolean isBluetoothOpened() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public boolean openBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.enable();
    }

    public void registerBluetoothStateListener(BluetoothStateListener listener) {
        if (!mStateListeners.contains(listener)) {
            mStateListeners.add(listener);
        }
    }

    public void unregisterBluetoothStateListener(BluetoothStateListener listener) {
        mStateListeners.remove(listener);
    }

    /**
     * Scans for Bluetooth LE devices, then for classic ones, each for the time the request gives, reporting every
     * device found on the main looper; then the search stops. With Bluetooth off the search is canceled.
     */
    public void search(SearchRequest request, final SearchResponse response) {
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            response.onSearchCanceled();
            return;
        }
        final BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        response.onDeviceFounded(new SearchResult(device, rssi));
                    }
                });
            }
        };
        final BroadcastReceiver foundReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);
                response.onDeviceFounded(new SearchResult(device, rssi));
            }
        };
        final Runnable stop = new Runnable() {
            @Override
            public void run() {
                adapter.cancelDiscovery();
                mContext.unregisterReceiver(foundReceiver);
                response.onSearchStopped();
            }
        };
        final int classicDuration = request.getClassicDuration();
        response.onSearchStarted();
        adapter.startLeScan(leScanCallback);
        for (final LockDevice lock : LockDevice.all()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    response.onDeviceFounded(new SearchResult(adapter.getRemoteDevice(lock.address), lock.rssi, lock.name));
                }
            });
        }
        // The LE scan always runs first and classic discovery second, whatever order the request
        // was built in, and both run even when one duration is zero; BluetoothKit runs only the
        // tasks the request queued, in their order.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.stopLeScan(leScanCallback);
                mContext.registerReceiver(foundReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
                adapter.startDiscovery();
                mHandler.postDelayed(stop, classicDuration);
            }
        }, request.getLeDuration());
    }

    public void connect(String mac, final BleConnectResponse response) {
        LockDevice lock = LockDevice.find(mac);
        final boolean connected = lock != null && isBluetoothOpened();
        if (connected) {
            lock.connected = true;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                response.onResponse(connected ? Constants.REQUEST_SUCCESS : Constants.REQUEST_FAILED,
                        connected ? new BleGattProfile() : null);
            }
        });
    }

    public void notify(String mac, UUID service, UUID character, final BleNotifyResponse response) {
        LockDevice lock = connectedLock(mac);
        if (lock != null) {
            lock.notifyService = service;
            lock.notifyCharacter = character;
            lock.notifyResponse = response;
        }
        final int code = lock != null ? Constants.REQUEST_SUCCESS : Constants.REQUEST_FAILED;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                response.onResponse(code);
            }
        });
    }

    /** Hands the value to the connected lock; its answer comes back through the connection's notify response. */
    public void write(String mac, UUID service, UUID character, byte[] value, final BleWriteResponse response) {
        final LockDevice lock = connectedLock(mac);
        final byte[] answer = lock == null ? null : lock.answer(character, value);
        final BleNotifyResponse notifyResponse = lock == null ? null : lock.notifyResponse;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                response.onResponse(answer != null ? Constants.REQUEST_SUCCESS : Constants.REQUEST_FAILED);
                if (answer != null && notifyResponse != null) {
                    notifyResponse.onNotify(lock.notifyService, lock.notifyCharacter, answer);
                }
            }
        });
    }

    public void disconnect(String mac) {
        LockDevice lock = LockDevice.find(mac);
        if (lock != null) {
            lock.connected = false;
            lock.notifyResponse = null;
        }
    }

    private LockDevice connectedLock(String mac) {
        LockDevice lock = LockDevice.find(mac);
        return lock != null && lock.connected ? lock : null;
    }
}
