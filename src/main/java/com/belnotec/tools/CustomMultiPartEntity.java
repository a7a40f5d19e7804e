/*
 * Wraps the stream that writeTo is given in a counting filter, so the listener hears the running
 * byte total of that send after each write.
 */
package com.belnotec.tools;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A multipart body that reports how many bytes have been written while it is sent.
 */
public class CustomMultiPartEntity extends MultipartEntity {

	public interface ProgressListener {
		void transferred(long num);
	}

	private final ProgressListener listener;

	public CustomMultiPartEntity(ProgressListener listener) {
		this.listener = listener;
	}

	@Override
	public void writeTo(final OutputStream out) throws IOException {
		// A new counter for each writeTo call, so a repeated send counts from zero again.
		super.writeTo(new FilterOutputStream(out) {
			private long transferred;

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				// Writes straight to out, because FilterOutputStream's own array write would pass
				// each byte through write(int) one at a time.
				out.write(b, off, len);
				transferred += len;
				// Called on the sending thread with the total so far, for example 4096 and then
				// 8192.
				listener.transferred(transferred);
			}

			@Override
			public void write(int b) throws IOException {
				out.write(b);
				transferred++;
				listener.transferred(transferred);
			}
		});
	}
}
