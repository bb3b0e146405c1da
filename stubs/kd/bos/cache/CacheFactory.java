// Platform stand-in.
package kd.bos.cache;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** One class serves as the cache factory and its temporary file cache, which keeps bytes under a URL. */
public class CacheFactory {
	private static final CacheFactory COMMON = new CacheFactory();
	private final Map<String, byte[]> files = new HashMap<>();

	public static CacheFactory getCommonCacheFactory() {
		return COMMON;
	}

	public CacheFactory getTempFileCache() {
		return this;
	}

	public String saveAsUrl(String name, InputStream in, int timeoutSeconds) {
		String url = "/tempfile/" + UUID.randomUUID() + "/" + name;
		try {
			files.put(url, in.readAllBytes());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return url;
	}

	public byte[] get(String url) {
		return files.get(url);
	}
}
