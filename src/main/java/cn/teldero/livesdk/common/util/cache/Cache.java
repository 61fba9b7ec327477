package cn.teldero.livesdk.common.util.cache;

import android.app.Application;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 接口响应缓存：内存（最近使用的若干条）加应用缓存目录下的文件。
 * 须先 {@link #init(Application)}。
 */
public class Cache {

    private static final int MEMORY_ENTRIES = 32;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static Cache sInstance;

    private final File dir;
    private final Map<String, String> memory = new LinkedHashMap<String, String>(MEMORY_ENTRIES, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            return size() > MEMORY_ENTRIES;
        }
    };

    private Cache(File dir) {
        this.dir = dir;
    }

    public static synchronized void init(Application app) {
        if (sInstance == null) {
            File dir = new File(app.getCacheDir(), "wml-http-cache");
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
            sInstance = new Cache(dir);
        }
    }

    /** 是否已初始化 */
    public static synchronized boolean isReady() {
        return sInstance != null;
    }

    public static synchronized Cache get() {
        if (sInstance == null) {
            throw new CacheException("Cache is not initialized, call Cache.init(Application) first.");
        }
        return sInstance;
    }

    public synchronized void put(String key, String value) {
        if (key == null || value == null) {
            return;
        }
        memory.put(key, value);
        try (FileOutputStream out = new FileOutputStream(fileOf(key))) {
            out.write(value.getBytes(UTF8));
        } catch (IOException ignored) {
            // 内存中仍有该条缓存
        }
    }

    /** 缓存内容，不存在时返回 null */
    public synchronized String read(String key) {
        if (key == null) {
            return null;
        }
        String value = memory.get(key);
        if (value != null) {
            return value;
        }
        File file = fileOf(key);
        if (!file.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            for (int n; off < data.length && (n = in.read(data, off, data.length - off)) > 0; ) {
                off += n;
            }
            value = new String(data, 0, off, UTF8);
            memory.put(key, value);
            return value;
        } catch (IOException e) {
            return null;
        }
    }

    private File fileOf(String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            StringBuilder name = new StringBuilder();
            for (byte b : md.digest(key.getBytes(UTF8))) {
                name.append(String.format("%02x", b));
            }
            return new File(dir, name.toString());
        } catch (Exception e) {
            return new File(dir, String.valueOf(key.hashCode()));
        }
    }
}
