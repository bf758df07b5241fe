/*
 * Streams a file into a multipart body while counting bytes: the HTTP library calls
 * sendDispositionHeader and then sendData, and sendData reports each block to the listener.
 * cancel() may come from another thread, which is why the flag and the counter are volatile.
 */
package mobile.http;

import com.selsator.pangker.downupload.TransferListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.util.EncodingUtil;

/**
 * A file sent as one part of a multipart request (its name is the file's name). While it is sent,
 * each block written is reported to the listener as (messageId, total size, bytes sent, bytes of
 * this block, path, this); cancel() stops the sending with an IOException.
 */
public class HttpTransfer extends FilePart {

	private final String path;
	/**
	 * Taken once at construction; later changes to the file do not alter the reported total.
	 */
	private final long fileSize;
	private TransferListener listener;
	private volatile boolean canceled;
	private volatile long completed;
	private int messageId;

	public HttpTransfer(File file, String charset, TransferListener listener) throws FileNotFoundException {
		this(file.getAbsolutePath(), file, null, charset, listener);
	}

	public HttpTransfer(String path, File file, String contentType, String charset, TransferListener listener)
			throws FileNotFoundException {
		super(file.getName(), file, contentType, charset);
		this.path = path;
		this.fileSize = file.length();
		this.listener = listener;
	}

	/** The part's name and file name in the part's charset: FilePart writes them in ASCII, so Chinese names arrive as "?". */
	@Override
	protected void sendDispositionHeader(OutputStream out) throws IOException {
		out.write(CONTENT_DISPOSITION_BYTES);
		out.write(QUOTE_BYTES);
		out.write(EncodingUtil.getBytes(getName(), getCharSet()));
		out.write(QUOTE_BYTES);
		out.write(EncodingUtil.getAsciiBytes(FILE_NAME));
		out.write(QUOTE_BYTES);
		out.write(EncodingUtil.getBytes(getSource().getFileName(), getCharSet()));
		out.write(QUOTE_BYTES);
	}

	@Override
	protected void sendData(OutputStream out) throws IOException {
		// Reset so that a part sent again counts from zero. A 10000-byte file reports 4096, 8192
		// and 10000, with blocks of 4096, 4096 and 1808.
		completed = 0;
		InputStream in = getSource().createInputStream();
		try {
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) >= 0) {
				// Checked after a read and before the write, so the block in hand is never sent.
				// At end of file read returns -1 and a late cancel is not seen. The flag is never
				// cleared, so later sends of this part fail too.
				if (canceled) {
					throw new IOException("transfer canceled: " + path);
				}
				out.write(buffer, 0, len);
				completed += len;
				if (listener != null) {
					listener.transferred(messageId, getTotalSize(), getCompletedSize(), len, path, this);
				}
			}
		} finally {
			// Runs also when a cancel or a write throws.
			in.close();
		}
	}

	public void cancel() {
		canceled = true;
	}

	public long getFileSize() {
		return fileSize;
	}

	public int getTotalSize() {
		return (int) fileSize;
	}

	public int getCompletedSize() {
		return (int) completed;
	}

	public int getTransferredSize() {
		return (int) completed;
	}

	public int getMessageId() {
		return messageId;
	}

	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	public void setTransferListener(TransferListener listener) {
		this.listener = listener;
	}
}
