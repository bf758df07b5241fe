/*
 * Sends an in-memory byte array as one binary multipart part with a UTF-8 charset and no content
 * type, using the given name as both the part name and the filename in its disposition header.
 */
package mobile.http;

import com.selsator.pangker.util.CommonUtil;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.httpclient.methods.multipart.PartBase;

/**
 * Simple byte array encoding part.
 *
 */
public final class ByteArrayPart extends PartBase
{
    private String fileName;
    private byte[] data;
    private String boundary= CommonUtil.getCallerClassName();

    /**
     * data is held by reference and must not be null, since lengthOfData reads its length.
     */
    public ByteArrayPart(byte[] data, String fileName) {
        super(fileName, null, "UTF-8", "binary");
        this.fileName = fileName;
        this.data = data;
    }

    /**
     * 获取上传数据长度
     */
    @Override
    protected final long lengthOfData() {
        // This must equal exactly the number of bytes sendData writes.
        return this.data.length;
    }

    /**
     * 发送数据
     */
    @Override
    protected final void sendData(OutputStream out) throws IOException {
        out.write(this.data);
    }

    /**
     * 发送头部
     */
    @Override
	protected final void sendDispositionHeader(OutputStream out)
			throws IOException {
		super.sendDispositionHeader(out);
		// 添加头部信息
		StringBuilder buf = new StringBuilder();
		// Extends the header the base class has just written, so it must come after the super
		// call; getBytes uses the platform default charset.
		buf.append("; filename=\"").append(this.fileName).append("\"");
		out.write(buf.toString().getBytes());
	}
}
