/*
 * Forwards mouse, keyboard and cursor input to the remote side over the DataChannel, and passes
 * remote cursor changes and local touch batches back to app listeners. init must run first,
 * because it subscribes to the two cursor messages and fetches the touch event service that
 * setInterceptTouchSend and setTouchListener use. The mouse listener field is shared between its
 * setter and the subscription callbacks. Touch events given to a BriefTouchListener come from a
 * static pool of twenty and go back to it once the listener returns.
 */
package com.volcengine.cloudcore.service.Iodevice;

import cg.protocol.CgProtocolMsgIo;

import com.volcengine.androidcloud.common.model.BriefTouchEvent;
import com.volcengine.cloudcore.common.bean.message.model.event.BriefMotionEvent;
import com.volcengine.cloudcore.common.utils.FactoryPools;
import com.volcengine.cloudcore.engine.coreengine.DataChannel;
import com.volcengine.cloudcore.engine.coreengine.datachannel.DCCons;
import com.volcengine.cloudcore.service.AbsService;
import com.volcengine.cloudcore.service.CloudContext;
import com.volcengine.cloudcore.service.view.TouchEventServiceImpl;
import com.volcengine.cloudphone.apiservice.IODeviceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 鼠标键盘输入事件服务
 */
public class IODeviceManagerImpl extends AbsService implements IODeviceManager {
    private TouchEventServiceImpl mTouchEventService;
    private RemoteMouseListener   mRemoteListener;
    /**
     * Static, so every instance shares one pool; an empty pool hands out null, which
     * convertTouchEvent handles.
     */
    private static final           FactoryPools.Pool<BriefTouchEvent> mBriefTouchEventPool = FactoryPools.simple(20, BriefTouchEvent::new);

    private BriefTouchEvent convertTouchEvent(BriefMotionEvent source) {
        BriefTouchEvent event = mBriefTouchEventPool.acquire();
        // Null means the pool had nothing left, so a fresh event is allocated instead.
        if (event == null) {
            event = new BriefTouchEvent();
        }
        event.set(source.x, source.y, source.actionPointerId, source.pointerId, source.action);

        return event;
    }

    public IODeviceManagerImpl() {
    }

    @Override
    public void init(CloudContext context) {
        super.init(context);

        DataChannel dataChannel = this.getDataChannel();
        dataChannel.subscribe(DCCons.ID_MsgOutputCursorVisibility, (CgProtocolMsgIo.OutputCursorVisibility v, String t) -> {
            // Copied to a local once, so a listener cleared by setMouseStateListener between the
            // check and the call cannot cause a null dereference.
            RemoteMouseListener listener = mRemoteListener;
            if (listener != null) {
                listener.onRemoteStateChange(v.getVisible());
            }
        });

        dataChannel.subscribe(DCCons.ID_MsgOutputCursorImage, (CgProtocolMsgIo.OutputCursorImage v, String t) -> {
            RemoteMouseListener listener = mRemoteListener;
            if (listener != null) {
                // A cursor image id of 0 is reported as true and any other id as false, through
                // the same callback as the visibility message.
                listener.onRemoteStateChange(v.getId() == 0);
            }
        });
        // Set only here, so setInterceptTouchSend and setTouchListener throw if they are called
        // before init.
        mTouchEventService = getService(TouchEventServiceImpl.class);
    }

    /**
     * Like the other send methods, returns 0 once the input is handed to the data channel and -1
     * when there is no channel.
     */
    @Override
    public int sendInputCursorPos(float xPercent, float yPercent) {
        DataChannel dataChannel = this.getDataChannel();
        if (dataChannel != null) {
            // Scales the fractions onto a fixed 20000 by 10000 grid and truncates: xPercent 0.5
            // and yPercent 0.25 become 10000 and 2500.
            dataChannel.sendInputCursorPos(20000, 10000, (int) (20000 * xPercent), (int) (10000 * yPercent));
            return 0;
        }
        return -1;
    }

    @Override
    public int sendInputMouseKey(int button, int type) {
        DataChannel dataChannel = this.getDataChannel();
        if (dataChannel != null) {
            dataChannel.sendInputMouseKey(button, type);
            return 0;
        }
        return -1;
    }

    @Override
    public int sendInputMouseMove(int dx, int dy) {
        DataChannel dataChannel = this.getDataChannel();
        if (dataChannel != null) {
            dataChannel.sendInputMouseMove(dx, dy);
            return 0;
        }
        return -1;
    }

    @Override
    public int sendInputMouseWheel(int dpStepX, int dpStepY) {
        DataChannel dataChannel = this.getDataChannel();
        if (dataChannel != null) {
            dataChannel.sendInputMouseWheel(dpStepX, dpStepY);
            return 0;
        }
        return -1;
    }

    @Override
    public int sendKeyboardKey(int key, int action) {
        DataChannel dataChannel = this.getDataChannel();
        if (dataChannel != null) {
            dataChannel.sendKeyBoardKey(key, action);
            return 0;
        }
        return -1;
    }

    @Override
    public void setInterceptTouchSend(boolean intercept) {
        this.mTouchEventService.setInterceptSendTouchEvent(intercept);
    }

    @Override
    public void setMouseStateListener(RemoteMouseListener listener) {
        mRemoteListener = listener;
    }

    @Override
    public void setTouchListener(final BriefTouchListener listener) {
        this.mTouchEventService.setBriefTouchEventListener(events -> {
            List<BriefTouchEvent> touchEvents = new ArrayList<>();
            for (BriefMotionEvent event : events) {
                touchEvents.add(this.convertTouchEvent(event));
            }
            // Conversion runs even when the listener is null, so pooled events are still acquired
            // and released.
            if (listener != null) {
                listener.onBriefTouchEvent(touchEvents);
            }
            // Events return to the pool right after the callback, so a listener must copy anything
            // it needs beyond onBriefTouchEvent.
            for (BriefTouchEvent event : touchEvents) {
                mBriefTouchEventPool.release(event);
            }
        });
    }
}
