/*
 * MINA encoder that turns each outgoing message into one buffer: an IMClientModel is turned into
 * bytes by its own encode(), and anything else must already be a byte[] or the cast fails.
 */
package com.ralvador.library.im.mina;

import android.util.Log;

import com.ralvador.library.im.sdk.model.IMClientModel;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

/**
 * 把 {@link IMClientModel} 编码成字节写出（格式见 IMClientModel.encode），每条消息取一个流水号用于日志。
 */
public class ByteArrayEncoder extends ProtocolEncoderAdapter {

    /** 发送流水号的来源。 */
    public interface IMMessageEncoderSerialNo {
        int getSerialNo();
    }

    private final IMMessageEncoderSerialNo mSerialNo;
    private final boolean mDebug;

    public ByteArrayEncoder(IMMessageEncoderSerialNo serialNo, boolean debug) {
        mSerialNo = serialNo;
        mDebug = debug;
    }

    @Override
    public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {
        byte[] bytes = message instanceof IMClientModel ? ((IMClientModel) message).encode() : (byte[]) message;
        // The serial source is queried for every message, even when debug logging is off; without
        // a source the serial is 0.
        int serial = mSerialNo == null ? 0 : mSerialNo.getSerialNo();
        if (mDebug) Log.d("IMEncoder", "send #" + serial + " " + bytes.length + " bytes");
        IoBuffer buffer = IoBuffer.allocate(bytes.length);
        buffer.put(bytes);
        // flip sets the position to 0 and the limit to the length, so a 20-byte message is written
        // as exactly 20 bytes.
        buffer.flip();
        out.write(buffer);
    }
}
