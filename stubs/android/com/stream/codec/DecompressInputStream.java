/*
 * Stand-in for the compression codec (outside code that can't be had here): a gzip stream. It
 * throws an IOException when the data is not gzip, and the caller then uses the plain bytes.
 */
package com.stream.codec;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class DecompressInputStream extends GZIPInputStream {

	public DecompressInputStream(InputStream in) throws IOException {
		super(in);
	}
}
