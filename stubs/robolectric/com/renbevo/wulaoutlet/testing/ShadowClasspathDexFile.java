// Stand-in for the device runtime's dex listing (dalvik.system.DexFile), which Robolectric does not have.
package com.renbevo.wulaoutlet.testing;

import dalvik.system.DexFile;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Whatever dex/apk path is opened, {@link DexFile#entries()} lists the classes of the test JVM's class path
 * (directories and jars, following surefire's manifest-only jar), which is what the APK's dex files hold on a device
 * (app + library classes). Lets libraries that scan their own dex (ARouter's ClassUtils.getFileNameByPackageName) work
 * unchanged. Registered in robolectric.properties (shadows=...).
 */
@Implements(value = DexFile.class, isInAndroidSdk = false)
public class ShadowClasspathDexFile {
    private static volatile List<String> classNames;

    @Implementation
    protected Enumeration<String> entries() {
        return Collections.enumeration(classNames());
    }

    /**
     * This stub releases nothing, since no dex file is ever opened, unlike DexFile, which frees
     * what it opened.
     */
    @Implementation
    protected void close() {}

    private static List<String> classNames() {
        if (classNames == null) {
            synchronized (ShadowClasspathDexFile.class) {
                if (classNames == null) {
                    List<String> names = new ArrayList<>();
                    for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
                        collect(new File(entry), names, true);
                    }
                    classNames = Collections.unmodifiableList(names);
                }
            }
        }
        return classNames;
    }

    private static void collect(File f, List<String> out, boolean followManifest) {
        if (f.isDirectory()) {
            walk(f, "", out);
        } else if (f.isFile() && f.getName().endsWith(".jar") && !f.getName().startsWith("android-all")) {
            try (JarFile jar = new JarFile(f)) {
                for (Enumeration<? extends ZipEntry> e = jar.entries(); e.hasMoreElements(); ) {
                    String n = e.nextElement().getName();
                    if (n.endsWith(".class") && !n.startsWith("META-INF/")) {
                        out.add(n.substring(0, n.length() - 6).replace('/', '.'));
                    }
                }
                // surefire's manifest-only booter jar: the real class path is in its Class-Path attribute
                if (followManifest && jar.getManifest() != null) {
                    String cp = jar.getManifest().getMainAttributes().getValue(Attributes.Name.CLASS_PATH);
                    if (cp != null) {
                        for (String url : cp.trim().split("\\s+")) {
                            try {
                                collect(new File(new java.net.URI(url)), out, false);
                            } catch (Exception ignored) {
                                // not a file: URL
                            }
                        }
                    }
                }
            } catch (IOException ignored) {
                // unreadable entry: skip
            }
        }
    }

    private static void walk(File dir, String pkg, List<String> out) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File c : files) {
            if (c.isDirectory()) {
                walk(c, pkg + c.getName() + ".", out);
            } else if (c.getName().endsWith(".class")) {
                out.add(pkg + c.getName().substring(0, c.getName().length() - 6));
            }
        }
    }
}
