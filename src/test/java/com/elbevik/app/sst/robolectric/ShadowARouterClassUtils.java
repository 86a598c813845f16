/*
 * Answers ARouter's question of which classes lie in a package by reading the JVM class path
 * instead of dex files. getFileNameByPackageName asks the class loader for every directory or jar
 * holding the package's path and gathers dotted class names from each one, with collect walking
 * directories recursively. Classes in subpackages are included either way, and resources of any
 * other protocol are skipped.
 */
package com.elbevik.app.sst.robolectric;

import android.content.Context;

import com.alibaba.android.arouter.utils.ClassUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * ARouter finds its route tables (ARouter$$Root/Group/Providers) by scanning the app's dex files,
 * which don't exist on the JVM: this answers the same question from the class path.
 */
@Implements(ClassUtils.class)
public class ShadowARouterClassUtils {

    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws IOException {
        Set<String> classNames = new HashSet<>();
        // "a.b" becomes "a/b", the form that class loader resources use.
        String path = packageName.replace('.', '/');
        // getResources rather than getResource, because one package can be spread over several
        // directories and jars.
        Enumeration<URL> urls = ClassUtils.class.getClassLoader().getResources(path);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("file".equals(url.getProtocol())) {
                try {
                    collect(new File(url.toURI()), packageName, classNames);
                } catch (URISyntaxException e) {
                    // Wrapped so that callers see only the declared IOException.
                    throw new IOException(e);
                }
            } else if ("jar".equals(url.getProtocol())) {
                JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                Enumeration<JarEntry> entries = jar.entries();
                while (entries.hasMoreElements()) {
                    String name = entries.nextElement().getName();
                    // The trailing "/" keeps package "a/b" from matching "a/bc/...", while entries
                    // deeper under "a/b/" still match.
                    if (name.startsWith(path + "/") && name.endsWith(".class")) {
                        // Drops the six characters of ".class", so "a/b/C.class" becomes "a.b.C".
                        classNames.add(name.substring(0, name.length() - 6).replace('/', '.'));
                    }
                }
            }
        }
        return classNames;
    }

    private static void collect(File dir, String packageName, Set<String> classNames) {
        File[] files = dir.listFiles();
        // listFiles answers null for a path that is not a readable directory, and nothing is added
        // then.
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                // Each subdirectory extends the package name, so "a.b" with directory "c" yields
                // classes named "a.b.c.X".
                collect(file, packageName + "." + name, classNames);
            } else if (name.endsWith(".class")) {
                classNames.add(packageName + "." + name.substring(0, name.length() - 6));
            }
        }
    }
}
