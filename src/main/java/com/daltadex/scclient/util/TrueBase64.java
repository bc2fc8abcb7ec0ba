package com.daltadex.scclient.util;

import java.io.IOException;
import java.util.Base64;

/**
 * Base64 decoding of launch parameters.
 */
public class TrueBase64 {

	/**
	 * Decodes len bytes of src from offset; white space between the characters is skipped.
	 * @throws IOException when the text is not Base64
	 */
	public static byte[] decode(byte[] src, int offset, int len) throws IOException {
		try {
			// The MIME decoder ignores every character outside the Base64 alphabet, not only white
			// space. Bad padding still throws.
			return Base64.getMimeDecoder().decode(java.util.Arrays.copyOfRange(src, offset, offset + len));
		} catch (IllegalArgumentException e) {
			// The unchecked IllegalArgumentException becomes the checked IOException that callers
			// handle.
			throw new IOException(e.getMessage());
		}
	}
}
