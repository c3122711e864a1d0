/*
 * Makes a native library loadable when the class loader cannot find it. loadLibrary asks the
 * loader's findLibrary first. On a miss, it adds the app's private "library_copy" directory to the
 * loader's native search path through reflection. It then extracts matching lib/<abi>/ files from
 * the installed package into that directory, and finally calls System.loadLibrary. Extraction
 * keeps one entry per file name, chosen by runtime bitness, the AbiLists arrays and built-in
 * defaults. Installing the directory tries up to three reflective layouts, depending on which
 * loader fields exist.
 */
package app.nativeload;

import android.content.Context;
import android.text.TextUtils;

import dalvik.system.DexFile;
import dalvik.system.PathClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class NativeLoader {

    /**
     * Two passes. The first groups every lib/ file entry by its bare file name. The second picks
     * one ABI variant per name and copies it into targetDir under that bare name.
     */
    public static void extractLibraries(String apkPath, String targetDir) throws Exception {
        ZipFile apkZipFile = null;
        try {
            apkZipFile = new ZipFile(apkPath);

            Enumeration<? extends ZipEntry> entries = apkZipFile.entries();

            // libEntries maps a full entry path to its entry. sameLibEntries maps a bare name to
            // its paths, e.g. "libfoo.so" to {"lib/arm64-v8a/libfoo.so",
            // "lib/armeabi-v7a/libfoo.so"}.
            Map<String, ZipEntry> libEntries = new HashMap<String, ZipEntry>();
            Map<String, Set<String>> sameLibEntries = new HashMap<String, Set<String>>(1);


            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String entryPath = entry.getName();

                // Ignores paths containing "../", entries outside lib/ and directory entries.
                if (entryPath.contains("../")
                        || !entryPath.startsWith("lib/")
                        || entry.isDirectory()) {
                    continue;
                }

                libEntries.put(entryPath, entry);

                File entryFile = new File(entryPath);
                String entryName = entryFile.getName();
                Set<String> sameNameLibs = sameLibEntries.get(entryName);
                if (sameNameLibs == null) {
                    // A TreeSet keeps the candidate paths sorted, so findMatchingEntry always
                    // tries them in the same order; "lib/arm64-v8a/..." comes before
                    // "lib/x86_64/...".
                    sameNameLibs = new TreeSet<String>();
                    sameLibEntries.put(entryName, sameNameLibs);
                }
                sameNameLibs.add(entryPath);
            }

            Set<String> keys = sameLibEntries.keySet();
            for (String entryName : keys) {
                Set<String> sameEntryNames = sameLibEntries.get(entryName);
                String matchedEntryName = findMatchingEntry(sameEntryNames, entryName);
                if (matchedEntryName != null) {
                    ZipEntry zipEntry = libEntries.get(matchedEntryName);
                    File saveFile = new File(targetDir, entryName);
                    // Copying is skipped when a file of the same size already exists; size is the
                    // only check made. getSize returns -1 when the size is unknown, which never
                    // equals a length, so such entries are always copied.
                    if (saveFile.exists() && zipEntry.getSize() == saveFile.length()) {
                        continue;
                    }
                    InputStream inputStream = null;
                    FileOutputStream fos = null;
                    try {
                        inputStream = apkZipFile.getInputStream(libEntries.get(matchedEntryName));
                        fos = new FileOutputStream(saveFile);
                        byte[] buffer = new byte[8 * 1024];
                        int read = 0;
                        while ((read = inputStream.read(buffer)) != -1) {
                            fos.write(buffer, 0, read);
                        }
                        fos.flush();
                        // Forces the bytes to storage before the library is loaded from this file.
                        fos.getFD().sync();
                    } catch (Exception e) {
                        // A failed copy is printed, and the loop moves on to the next name.
                        e.printStackTrace();
                    } finally {
                        try {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                        } catch (Exception ignored) {
                            ignored.printStackTrace();
                        }

                        try {
                            if (fos != null) {
                                fos.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }

        } finally {
            try {
                if (apkZipFile != null) {
                    // Done in finally so the archive is closed even if enumeration or a copy
                    // throws.
                    apkZipFile.close();
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }

    }

    public static void addLibDirToNativePaths(Context context) throws Exception {
        // Works on the layout where the path list holds a File[] nativeLibraryDirectories. If the
        // field is missing or has another type, this throws, and installLibDir then tries
        // addLibDirElement.
        PathClassLoader classLoader = (PathClassLoader) context.getClassLoader();
        Object pathList = getPathList(classLoader);
        Field field = pathList.getClass().getDeclaredField("nativeLibraryDirectories");
        field.setAccessible(true);
        File[] dirs = (File[]) field.get(pathList);

        // The new array is one slot longer. library_copy takes index 0 so it is searched first,
        // and the old entries shift up one: [a, b] becomes [copy, a, b].
        Object newDirs = Array.newInstance(File.class, dirs.length + 1);

        Array.set(newDirs, 0, context.getDir("library_copy", 0));
        for (int i = 1; i < dirs.length + 1; i++) {
            Array.set(newDirs, i, dirs[i - 1]);
        }
        field.set(pathList, newDirs);
    }

    /**
     * Works on the layout where the directory fields are Lists and the search elements are
     * DexPathList$Element objects. library_copy is appended to both lists, and a new element built
     * from it is put first.
     */
    public static void addLibDirElement(Context context) throws IllegalAccessException, NoSuchFieldException, ClassNotFoundException {
        PathClassLoader pathClassLoader = (PathClassLoader) context.getClassLoader();
        Object pathList = getPathList(pathClassLoader);
        Class<?> elementClass = Class.forName("dalvik.system.DexPathList$Element");
        Constructor<?> constructor = null;
        try {
            // If this four-argument constructor is absent, the directory lists are still updated
            // but the element array stays as it was.
            constructor = elementClass.getConstructor(File.class, boolean.class, File.class, DexFile.class);
        } catch (NoSuchMethodException ignored) {
        }

        Field systemDirsField = pathList.getClass().getDeclaredField("systemNativeLibraryDirectories");
        Field dirsField = pathList.getClass().getDeclaredField("nativeLibraryDirectories");
        Field pathElementsField = pathList.getClass().getDeclaredField("nativeLibraryPathElements");

        systemDirsField.setAccessible(true);
        dirsField.setAccessible(true);
        pathElementsField.setAccessible(true);

        List<File> systemNativeLibraryDirectories = (List<File>) systemDirsField.get(pathList);
        List<File> nativeLibraryDirectories = (List<File>) dirsField.get(pathList);
        Object[] nativeLibraryPathElements = (Object[]) pathElementsField.get(pathList);

        Object newNativeLibraryPathElements = Array.newInstance(elementClass, nativeLibraryPathElements.length + 1);

        // getDir with mode 0 creates the directory if it does not exist. Here it goes at the end
        // of the lists, unlike the element, which goes first.
        systemNativeLibraryDirectories.add(context.getDir("library_copy", 0));
        nativeLibraryDirectories.add(context.getDir("library_copy", 0));
        systemDirsField.set(pathList, systemNativeLibraryDirectories);
        dirsField.set(pathList, nativeLibraryDirectories);

        if (constructor != null) {
            try {
                Object instance = constructor.newInstance(new File(context.getDir("library_copy", 0).getAbsolutePath()), true, null, null);
                Array.set(newNativeLibraryPathElements, 0, instance);
                for (int i = 1; i < nativeLibraryPathElements.length + 1; i++) {
                    Array.set(newNativeLibraryPathElements, i, nativeLibraryPathElements[i - 1]);
                }
                // Construction failures below are swallowed, leaving the old elements in place.
                pathElementsField.set(pathList, newNativeLibraryPathElements);

            } catch (InstantiationException e) {
            } catch (InvocationTargetException ignored) {
            }
        }

    }

    /**
     * Handles the oldest layout, where PathClassLoader itself holds a String[] mLibPaths. The
     * absolute path of library_copy is prepended in the same way.
     */
    public static void addLibDirLegacy(Context context) throws NoSuchFieldException, IllegalAccessException {

        PathClassLoader pathClassLoader = (PathClassLoader) context.getClassLoader();
        Field field = pathClassLoader.getClass().getDeclaredField("mLibPaths");
        field.setAccessible(true);
        String[] dirs = (String[]) field.get(pathClassLoader);
        Object newDirs = Array.newInstance(String.class, dirs.length + 1);
        Array.set(newDirs, 0, context.getDir("library_copy", 0).getAbsolutePath());
        for (int i = 1; i < dirs.length + 1; i++) {
            Array.set(newDirs, i, dirs[i - 1]);
        }
        field.set(pathClassLoader, newDirs);
    }

    /**
     * Gets each candidate's ABI by removing "lib/" and "/<name>"; for example,
     * "lib/arm64-v8a/libfoo.so" with name "libfoo.so" gives "arm64-v8a". Returns the first
     * candidate in sorted order whose ABI suits the runtime bitness. Returns null for a null or
     * empty set, or when nothing matches.
     */
    public static String findMatchingEntry(Set<String> sameEntryNames, String entryName) {
        String matchedAbiEntry = null;
        if (sameEntryNames != null && sameEntryNames.size() > 0) {
            if (is64BitRuntime()) {
                for (String entry : sameEntryNames) {
                    // A nested path such as "lib/a/b/libfoo.so" yields "a/b", which matches no
                    // ABI, so that entry is never chosen.
                    String abi = entry.replaceFirst("lib/", "").replace("/" + entryName, "");
                    if (!TextUtils.isEmpty(abi)) {
                        if (isAbiSupported(true, AbiLists.supported64BitAbis, abi)) {
                            matchedAbiEntry = entry;
                            break;
                        }
                    }
                }
            } else {
                for (String entry : sameEntryNames) {
                    String abi = entry.replaceFirst("lib/", "").replace("/" + entryName, "");
                    if (!TextUtils.isEmpty(abi)) {
                        if (isAbiSupported(false, AbiLists.supported32BitAbis, abi)) {
                            matchedAbiEntry = entry;
                            break;
                        }
                    }
                }
            }
        }
        return matchedAbiEntry;
    }

    /**
     * Built-in fallback names, accepted even when AbiLists does not list them. This list applies
     * to a 64-bit runtime and the one below to a 32-bit runtime.
     */
    public static List<String> abis64Bit = new ArrayList<String>() {
        {
            add("arm64-v8a");
            add("x86_64");
        }
    };
    public static List<String> abis32Bit = new ArrayList<String>() {
        {
            add("armeabi");
            add("armeabi-v7a");
            add("x86");
        }
    };

    /**
     * getDeclaredField does not search superclasses, so the class that declares the field must be
     * passed in. This also allows reading private fields.
     */
    public static Object getFieldValue(Object instance, Class<?> targetClazz, String name) throws NoSuchFieldException, IllegalAccessException {
        Field field = targetClazz.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(instance);
    }

    public static Object getPathList(Object pathClassLoader) throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException {
        // pathList is declared on BaseDexClassLoader, not on PathClassLoader, so it is looked up
        // on that class.
        Class<?> clz = Class.forName("dalvik.system.BaseDexClassLoader");
        Object pathList = getFieldValue(pathClassLoader, clz, "pathList");
        return pathList;
    }

    /**
     * Decides between the path-list layouts and the legacy mLibPaths field.
     */
    public static boolean hasBaseDexClassLoader() {
        try {
            Class.forName("dalvik.system.BaseDexClassLoader");
        } catch (ClassNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * 将自己的so目录安装到合适的类加载器
     *
     * @param context 上下文
     */
    public static void installLibDir(Context context) {
        // Tries the File[] layout first, then the List-plus-element layout if that throws. Without
        // BaseDexClassLoader, it uses the legacy field. Every failure is swallowed, so the
        // directory may end up not installed.
        if (hasBaseDexClassLoader()) {
            try {
                addLibDirToNativePaths(context);
            } catch (Exception e) {
                try {
                    addLibDirElement(context);
                } catch (Exception e2) {
                }
            }

        } else {
            try {
                addLibDirLegacy(context);
            } catch (Exception e) {
            }

        }
    }

    /**
     * Asks VMRuntime for its bitness through reflection. Any failure, or a result that is not a
     * Boolean, reports 32-bit.
     */
    public static boolean is64BitRuntime() {
        boolean is64Bit = false;
        try {
            Class<?> volatileImageCls = Class.forName("dalvik.system.VMRuntime");
            Method getRuntimeMethod = volatileImageCls
                    .getDeclaredMethod("getRuntime");
            Object vmRuntime = getRuntimeMethod.invoke(null);
            Method is64BitMethod = volatileImageCls.getDeclaredMethod("is64Bit");
            Object invoke = is64BitMethod.invoke(vmRuntime);
            if (invoke instanceof Boolean) {
                is64Bit = (Boolean) invoke;
            }
        } catch (Throwable e) {
        }
        return is64Bit;
    }

    /**
     * Checks the device list first, then the built-in list for the bitness that front selects. For
     * example, "armeabi" on a 32-bit runtime passes even when AbiLists omits it, because abis32Bit
     * contains it.
     */
    public static boolean isAbiSupported(boolean front, String[] supportedAbis, String abi) {
        if (supportedAbis != null && supportedAbis.length > 0) {
            for (String supportAbi : supportedAbis) {
                if (supportAbi.equals(abi)) {
                    return true;
                }
            }
        }

        if (front) {
            for (String supportAbi : abis64Bit) {
                if (supportAbi.equals(abi)) {
                    return true;
                }
            }
        } else {
            for (String supportAbi : abis32Bit) {
                if (supportAbi.equals(abi)) {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * Uses the loader of this class and calls its protected findLibrary through reflection to see
     * whether the library already resolves. A null or empty result triggers installing
     * library_copy and extracting into it before loading.
     */
    public static void loadLibrary(Context ctx, String matrixAPI) {

        if (ctx != null) {
            try {
                ClassLoader classLoader = NativeLoader.class.getClassLoader();
                if (classLoader != null) {
                    Method findMethod = ClassLoader.class.getDeclaredMethod("findLibrary", String.class);
                    findMethod.setAccessible(true);
                    String result = (String) findMethod.invoke(classLoader, matrixAPI);
                    if (TextUtils.isEmpty(result)) {
                        // The directory joins the search path before the files are extracted. Both
                        // steps finish before System.loadLibrary runs.
                        NativeLoader.installLibDir(ctx);
                        NativeLoader.extractLibraries(ctx.getPackageResourcePath(), ctx.getDir("library_copy", 0).getAbsolutePath());
                    }
                    // Also reached when findLibrary already found the library, in which case
                    // nothing is installed or extracted.
                    System.loadLibrary(matrixAPI);
                    return;
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }

        }
        // Reached when ctx or the class loader is null, or when anything above threw, including
        // the earlier load, which is then tried once more.
        System.loadLibrary(matrixAPI);
    }
}
