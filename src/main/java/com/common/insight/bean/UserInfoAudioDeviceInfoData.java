/*
 * Copies id, type, product name and the sink and source flags out of an AudioDeviceInfo into plain
 * public fields.
 */
package com.common.insight.bean;

import android.media.AudioDeviceInfo;

/**
 * Snapshot of one audio device.
 */
public class UserInfoAudioDeviceInfoData {
    public int getId;
    public int getType;
    public String getProductName;
    public boolean isSink;
    public boolean isSource;

    public UserInfoAudioDeviceInfoData(AudioDeviceInfo info) {
        getId = info.getId();
        getType = info.getType();
        // getProductName returns a CharSequence; String.valueOf turns a null one into "null".
        getProductName = String.valueOf(info.getProductName());
        isSink = info.isSink();
        isSource = info.isSource();
    }
}
