/*
 * Turns IMClientModel objects into bytes through one shared ByteArrayEncoder, and turns incoming
 * bytes back into IMServerModel objects. The same encoder and decoder instance is returned for
 * every session. The decoder reads a 6-byte header, waits until the whole body has arrived, and
 * emits a model with its header filled in. contentClass picks the fastjson target type from the
 * command byte. If the command is unknown, the body is empty or the JSON is bad, the model is
 * still emitted, but its content is null.
 */
package com.ralvador.library.im.mina;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.ralvador.library.im.sdk.IMHeader;
import com.ralvador.library.im.sdk.model.IMServerModel;
import com.ralvador.library.im.sdk.model.server.AuthServerModel;
import com.ralvador.library.im.sdk.model.server.HeartBeatServerModel;
import com.ralvador.library.im.sdk.model.server.ReceiveServerModel;
import com.ralvador.library.im.sdk.model.server.SendServerModel;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.ProtocolEncoder;

import java.nio.charset.Charset;

/**
 * 长连接的编解码：发出用 {@link ByteArrayEncoder}；收到的字节按
 * "4 字节消息体长度 + 1 字节 type + 1 字节 command + JSON 消息体" 拆包，
 * 按指令号解析成对应的服务器消息（13 鉴权、17 心跳、19 推送/应答、22 发送应答）。
 */
public class MinaProtocolCodec implements ProtocolCodecFactory {

    private final ByteArrayEncoder mEncoder;
    private final Decoder mDecoder;

    public MinaProtocolCodec(ByteArrayEncoder.IMMessageEncoderSerialNo serialNo, boolean debug) {
        mEncoder = new ByteArrayEncoder(serialNo, debug);
        mDecoder = new Decoder(debug);
    }

    @Override
    public ProtocolEncoder getEncoder(IoSession session) {
        return mEncoder;
    }

    @Override
    public ProtocolDecoder getDecoder(IoSession session) {
        return mDecoder;
    }

    /**
     * Returns null for any command not listed, and doDecode then skips body parsing.
     */
    static Class<?> contentClass(int command) {
        switch (command) {
            case 13:
                return AuthServerModel.class;
            case 17:
                return HeartBeatServerModel.class;
            case 19:
                return ReceiveServerModel.class;
            case 22:
                return SendServerModel.class;
            default:
                return null;
        }
    }

    private static class Decoder extends CumulativeProtocolDecoder {
        private final boolean mDebug;

        Decoder(boolean debug) {
            mDebug = debug;
        }

        @Override
        protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
            // Returning false makes CumulativeProtocolDecoder keep the bytes and call again when
            // more data arrives.
            if (in.remaining() < IMHeader.HEADER_LENGTH) return false;
            // Marks the frame start so an incomplete body can rewind to re-read the header next
            // time.
            in.mark();
            int length = in.getInt();
            // The type and command bytes are masked to 0..255, so a byte 0xFF reads as 255 and not
            // -1.
            int type = in.get() & 0xff;
            int command = in.get() & 0xff;
            // Example: the header says 100 body bytes but only 40 follow, so the position is reset
            // and the whole frame waits for the rest.
            if (length < 0 || in.remaining() < length) {
                in.reset();
                return false;
            }
            byte[] body = new byte[length];
            in.get(body);
            IMServerModel model = new IMServerModel();
            model.header = new IMHeader(type, command);
            Class<?> cls = contentClass(command);
            // An empty body or an unknown command leaves content null without attempting to parse.
            if (cls != null && length > 0) {
                try {
                    model.content = JSON.parseObject(new String(body, Charset.forName("UTF-8")), cls);
                } catch (RuntimeException e) {
                    Log.w("IMDecoder", "bad body for command " + command, e);
                }
            }
            if (mDebug) Log.d("IMDecoder", "received command " + command + ", " + length + " bytes");
            out.write(model);
            // Returning true lets the cumulative decoder loop and decode any further complete
            // frames left in the buffer.
            return true;
        }
    }
}
