package com.cisco.crs.mrcp.asr;

import com.cisco.dialog.DialogChannel;

/**
 * Stand-in for the MRCP ASR dialog channel. Its {@link #ChannelClass} is the channel class its groups
 * are kept under: dialog channels, whose group ids media and MRCP groups share.
 */
public final class MRCPASRDialogChannelType {

    public static final Class<DialogChannel> ChannelClass = DialogChannel.class;

    private MRCPASRDialogChannelType() {
    }
}
