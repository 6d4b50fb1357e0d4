package com.cisco.crs.cmt;

import com.cisco.dialog.DialogChannel;

/**
 * Stand-in for the media (CMT) dialog channel. Its {@link #ChannelClass} is the channel class its
 * groups are kept under.
 */
public abstract class CMTDialogChannel extends DialogChannel {

    /** The channel class of media channel groups. */
    public static final Class<DialogChannel> ChannelClass = DialogChannel.class;
}
