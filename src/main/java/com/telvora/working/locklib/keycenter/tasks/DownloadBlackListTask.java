/*
 * Downloads a blacklist file from a device. After registration succeeds, the task sends one
 * request packet. It then receives split packets carrying the same command and appends each chunk
 * to a temp file. Progress goes to the tracker after each chunk. When the last chunk arrives, the
 * temp file is renamed to the final path and the task reports success; otherwise the timeout is
 * re-armed. onDestroy removes the temp file, closes the streams and cancels the pending timeout.
 */
package com.telvora.working.locklib.keycenter.tasks;

import android.content.Context;

import com.telvora.working.locklib.keycenter.SimplePacket;
import com.telvora.working.locklib.keycenter.exceptions.TaskRuntimeException;
import com.telvora.working.locklib.util.FileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.xutils.x;

public class DownloadBlackListTask extends AbstractTask {
    /**
     * Used both as the request command sent and as the command expected on incoming split packets.
     */
    private static final int COMMAND = 0x88;
    private BufferedOutputStream mOutputStream = null;
    private FileOutputStream mFileOutputStream = null;
    /**
     * This file only appears once every chunk is written, by renaming the temp file below.
     */
    private String mSavePath = mSaveRootDir + File.separator + "black.bin";
    private String mTempSavePath = mSaveRootDir + File.separator + "black_temp.bin";

    public DownloadBlackListTask(Context context) {
        super(context);
        // Clearing both paths lets createNewFile on the first chunk start from an empty file.
        FileUtils.delete(mSavePath);
        FileUtils.delete(mTempSavePath);
    }

    @Override
    protected boolean isSplitPacket(byte cmd) {
        // The mask turns the signed byte back into 0–255, e.g. (byte) 0x88 is -120, and -120 &
        // 0xFF is 136, which matches COMMAND.
        return (cmd & 0xFF) == COMMAND;
    }

    @Override
    public String getSuccessMessage() {
        return "下载黑名单完成";
    }

    @Override
    public String getErrorMessage() {
        return "下载黑名单失败";
    }

    @Override
    protected boolean checkSSID(String ssid) {
        // Only the SSID built from the community id plus "-000" matches, e.g. community "12" needs
        // "12-000"; a null SSID never matches.
        return ssid != null && ssid.equals(mCommunityId + "-" + "000");
    }

    @Override
    protected byte getRegisterType() {
        return 81;
    }

    @Override
    protected boolean retry() {
        return false;
    }

    @Override
    protected void onRegisterSuccess() {
        SimplePacket simplePacket = new SimplePacket();
        simplePacket.cmd = (byte) COMMAND;

        if (!simplePacket.send(mSocket, mInnerTracker)) {
            onError(new TaskRuntimeException("发送黑名单下载请求失败"));
        }
    }

    @Override
    protected void dispatchCommand(byte cmd, byte[] data) {
    }

    @Override
    protected void dispatchCommand(byte cmd, int total, int current, byte[] data) {
        // The streams are opened on the first chunk and reused for every later chunk until
        // onDestroy closes them.
        if (mOutputStream == null) {
            File targetFile = new File(mTempSavePath);

            try {
                if (!targetFile.createNewFile()) {
                    onError(new TaskRuntimeException("创建文件失败"));
                }
            } catch (IOException e) {
                onError(e);
                return;
            }

            try {
                mFileOutputStream = new FileOutputStream(targetFile, false);
            } catch (FileNotFoundException e) {
                onError(e);
                return;
            }

            mOutputStream = new BufferedOutputStream(mFileOutputStream);
        }

        try {
            mOutputStream.write(data);
            // Flushing each chunk puts it on disk before progress is reported or the file is
            // renamed.
            mOutputStream.flush();
        } catch (IOException e) {
            onError(e);
            return;
        }

        mInnerTracker.onState(total, current);

        // E.g. with total 5, chunk 5 finishes the download, while chunk 3 re-arms the timeout and
        // waits for more.
        if (total == current) {
            File source = new File(mTempSavePath);
            File target = new File(mSavePath);

            if (source.renameTo(target)) {
                onSuccess();
            } else {
                onError(new TaskRuntimeException("文件保存失败"));
            }
        } else {
            // The next chunk must arrive before this 1500 delay runs out.
            sendTimeoutHandler(1500);
        }
    }

    @Override
    protected void onDestroy() {
        // If the rename succeeded, only the temp path is gone and the final file is kept.
        FileUtils.delete(mTempSavePath);

        if (mOutputStream != null) {
            try {
                mOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (mFileOutputStream != null) {
            try {
                mFileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The pending timeout is cancelled so it cannot fire after the task is torn down.
        x.task().removeCallbacks(mTimeoutRunnable);
    }
}
