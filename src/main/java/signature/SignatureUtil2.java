/*
 * Computes SHA-1 fingerprints of the app's signing certificates and checks the runtime for signs
 * of tampering. getSignatureSha1 takes certificates from the package manager, while
 * getNativeSignature gets a file descriptor from a native library and reads the certificate out of
 * the archive behind it via getCertSha1FromFd and readCertificate; both format the digest with
 * toSha1Hex. isClassNameMismatch and isClassLoaderHooked inspect the Application class chain and
 * the loader of a framework object, and getNativeCode passes a native integer through.
 */
package signature;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import com.ximalaya.xuid.nativelib.NativeFunLib;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SignatureUtil2 {
    /**
     * 获取应用签名的sha1值
     *
     * @param context
     */
    public static String getSignatureSha1(Context context) {
        String sha1 = "";
        try {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            // API 28 and later need GET_SIGNING_CERTIFICATES, which fills signingInfo, while older
            // releases fill signatures from GET_SIGNATURES, so the flag and the field read below
            // must match.
            int flags = PackageManager.GET_SIGNATURES;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                flags = PackageManager.GET_SIGNING_CERTIFICATES;
            }
            PackageInfo packageInfo = pm.getPackageInfo(packageName, flags);
            Signature[] signatures = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                signatures = packageInfo.signingInfo.getApkContentsSigners();
            } else {
                signatures = packageInfo.signatures;
            }
            // Each signer overwrites sha1, so with several signers only the last one's hash is
            // returned; with an empty array, or when the package is not found, the result stays
            // empty.
            for (Signature signature : signatures) {
                sha1 = toSha1Hex(signature.toByteArray());
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return sha1;
    }

    public static String getNativeSignature() {
        ParcelFileDescriptor pfd = NativeFunLib.GqWplCsESsOShI();
        if (pfd != null) {
            try {
                // The finally block closes the descriptor whether hashing succeeds or not; a null
                // descriptor gives an empty string.
                return getCertSha1FromFd(pfd);
            } finally {
                try {
                    pfd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }


    public static X509Certificate readCertificate(ZipFile jarFile, ZipEntry je)
            throws IOException, CertificateException {
        CertificateFactory cf = CertificateFactory.getInstance("X.509");

        try (InputStream inputStream = jarFile.getInputStream(je)) {
            return (X509Certificate) cf.generateCertificate(inputStream);
        }
    }

    public static String toSha1Hex(byte[] byteArray) {
        try {
            MessageDigest mdInst = MessageDigest.getInstance("SHA-1");
            mdInst.update(byteArray);
            byte[] md = mdInst.digest();
            StringBuilder hexValue = new StringBuilder();
            // Colons go between bytes only, and & 0xff stops sign extension: byte -1 becomes "ff"
            // instead of "ffffffff", while 0x0A gets a leading zero to become "0a". Those two
            // bytes give "ff:0a".
            for (int i = 0; i < md.length; i++) {
                if (i != 0) {
                    hexValue.append(":");
                }
                String shaMd = Integer.toHexString(md[i] & 0xff);
                if (shaMd.length() == 1) {
                    hexValue.append("0");
                }
                hexValue.append(shaMd);
            }
            return hexValue.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public static boolean isClassNameMismatch(Application application) {
        Class<? extends Application> clz = application.getClass();
        // Walks from the runtime class up to, but not including, Application; any class on the way
        // whose name lacks the package name gives true. For package a.b, a.b.App extending x.Base
        // gives true at x.Base.
        while (clz != null && !clz.equals(Application.class)) {
            if (!clz.getName().contains(application.getPackageName())) {
                return true;
            }
            clz = (Class<? extends Application>) clz.getSuperclass();
        }
        return false;
    }

    public static boolean isClassLoaderHooked() {
        try {
            Field creator = PackageInfo.class.getField("CREATOR");
            creator.setAccessible(true);
            Object CREATOR = creator.get(null);
            if (CREATOR != null) {
                ClassLoader coreClassLoader = CREATOR.getClass().getClassLoader();
                ClassLoader cl = ClassLoader.getSystemClassLoader();
                // Compares only the class names of the two loaders; equal names give true, and any
                // throwable during the reflection gives false.
                if (coreClassLoader != null && cl != null && cl.getClass().getName().equals(coreClassLoader.getClass().getName())) {
                    return true;
                }
            }
        } catch (Throwable ignore) {

        }
        return false;
    }

    /**
     * Reads the APK behind the descriptor and returns the SHA-1 of its first META-INF RSA certificate.
     */
    public static String getCertSha1FromFd(ParcelFileDescriptor pfd) {
        try {
            // The /proc/self/fd path lets ZipFile, which needs a file path, read the archive
            // behind the descriptor.
            String fd = "/proc/self/fd/" + pfd.getFd();

            ZipFile jarFile = new ZipFile(fd);

            Enumeration<? extends ZipEntry> jarEntries = jarFile.entries();
            while (jarEntries.hasMoreElements()) {
                ZipEntry je = jarEntries.nextElement();
                if (je.getName().startsWith("META-INF/") &&
                        je.getName().endsWith(".RSA")) {

                    Certificate cert = readCertificate(jarFile, je);
                    if (cert != null) {
                        String appSignature = null;
                        // Below API 26 appSignature stays null, so a found certificate yields
                        // null, unlike the empty string returned when none is found or reading
                        // fails.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            appSignature = toSha1Hex(cert.getEncoded());
                        }
                        jarFile.close();
                        return appSignature;
                    }
                }
            }
            jarFile.close();
        } catch (IOException | CertificateException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int getNativeCode() {
        return NativeFunLib.GqWpSlCsOSdhI();
    }
}
