package com.zaldefen.ulifeplus.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Spinner shown while talk audio is being sent to the device. Talk status 100 means talking has
 * ended: the spinner hides. Every status change is passed to the listener with its result code.
 */
public class TalkSendStatusView extends ProgressBar {

    public interface TalkStatusListener {
        void onStatusChanged(int talkStatus, int resultCode);
    }

    private TalkStatusListener mListener;

    public TalkSendStatusView(Context context) {
        this(context, null);
    }

    public TalkSendStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void setOnTalkStatusListener(TalkStatusListener listener) {
        mListener = listener;
    }

    public void setTalkStatus(int talkStatus, int resultCode) {
        setVisibility(talkStatus == 100 ? GONE : VISIBLE);
        if (mListener != null) {
            mListener.onStatusChanged(talkStatus, resultCode);
        }
    }
}
