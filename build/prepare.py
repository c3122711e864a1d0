#!/usr/bin/env python3
"""Build step that Maven runs before compiling (phase generate-sources).

1. Unpacks the AARs that Maven copied to target/aar-files, puts their classes on the class path
   (unzipped into target/classes) and patches the few library resources that Debian's aapt rejects.
2. Runs aapt over src/main/res and every AAR's res/ against the API 29 framework: the resource
   package target/resources.ap_ and R for the app, for each library package and for every other
   package whose R the code imports. R is compiled here into target/classes.
3. Writes Robolectric's test_config.properties (resources, manifest, assets).
4. Copies src/main/java and stubs/ less the files named in build/excluded.tsv to target/src-build,
   the source folder of the Maven build; stubs/robolectric (Robolectric shadows) is a test source root.

Usage: prepare.py FRAMEWORK_RES_APK [--no-sources]
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
APP_PACKAGE = 'com.ximalaya.ting.kid'
SRC_DIRS = ['src/main/java', 'stubs']
TEST_ONLY = 'stubs/robolectric/'


def read_excluded():
    """Paths (relative to the project) that stay out of the build, with the reason for each."""
    out = {}
    path = os.path.join(ROOT, 'build', 'excluded.tsv')
    if os.path.exists(path):
        for line in open(path, encoding='utf-8'):
            if line.strip() and not line.startswith('#'):
                name, _, why = line.rstrip('\n').partition('\t')
                out[name] = why
    return out


def unpack_aars():
    aars = []
    for f in sorted(glob.glob(os.path.join(T, 'aar-files', '*.aar'))):
        name = re.sub(r'-\d[^-]*(-[a-z0-9.]+)?\.aar$', '', os.path.basename(f))
        dest = os.path.join(T, 'aar', name)
        stamp = os.path.join(dest, '.unpacked')
        if not os.path.exists(stamp) or os.path.getmtime(stamp) < os.path.getmtime(f):
            shutil.rmtree(dest, ignore_errors=True)
            with zipfile.ZipFile(f) as z:
                z.extractall(dest)
            patch_res(os.path.join(dest, 'res'))
            for jar in [os.path.join(dest, 'classes.jar')] + glob.glob(os.path.join(dest, 'libs', '*.jar')):
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        for n in z.namelist():
                            # classes, and the Kotlin module files that list a package's top-level functions
                            if (n.endswith('.class') and not n.startswith('META-INF/')) or n.endswith('.kotlin_module'):
                                z.extract(n, os.path.join(T, 'classes'))
            open(stamp, 'w').close()
        aars.append(dest)
    return aars


def patch_res(res):
    """Library resources written for a newer aapt: `format` on android: attrs inside a
    declare-styleable, `<id>` tags, and `@id/x` used before its `@+id/x` in a layout."""
    if not os.path.isdir(res):
        return
    for f in glob.glob(os.path.join(res, 'values*', '*.xml')):
        s = open(f, encoding='utf-8').read()
        t = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', s)
        t = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', t)
        t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
        if t != s:
            open(f, 'w', encoding='utf-8').write(t)
    for f in glob.glob(os.path.join(res, 'layout*', '*.xml')):
        s = open(f, encoding='utf-8').read()
        t = re.sub(r'"@id/', '"@+id/', s)
        if t != s:
            open(f, 'w', encoding='utf-8').write(t)


def manifest_package(path):
    m = re.search(r'package="([^"]+)"', open(path, encoding='utf-8').read())
    return m.group(1) if m else None


def imported_r_packages():
    pkgs = set()
    pat = re.compile(r'\b((?:[a-z_][a-z0-9_]*\.)+)R(?:\$[a-z]+)?[ \t]*(?:;|$)|\b((?:[a-z_][a-z0-9_]*\.){2,})R\.[a-z]+\.', re.M)
    own_r = re.compile(r'^\s*import\s+[\w.]+\.R\s*;?\s*$', re.M)
    bare_r = re.compile(r'(?<![\w.])R\.(?:id|layout|drawable|string|color|dimen|style|styleable|anim|raw|mipmap|attr|array|integer|bool|font|xml|animator|plurals)\.')
    for d in SRC_DIRS:
        for dirpath, _, files in os.walk(os.path.join(ROOT, d)):
            for f in files:
                if f.endswith(('.java', '.kt')):
                    s = open(os.path.join(dirpath, f), encoding='utf-8', errors='replace').read()
                    for m in pat.finditer(s):
                        pkgs.add((m.group(1) or m.group(2)).rstrip('.'))
                    if not own_r.search(s) and bare_r.search(s):  # R of the file's own package
                        m = re.search(r'^\s*package\s+([\w.]+)', s, re.M)
                        if m:
                            pkgs.add(m.group(1))
    return pkgs


def run_aapt(framework, aars):
    res_dirs = [os.path.join(ROOT, 'src/main/res')] + [os.path.join(a, 'res') for a in aars
                                                       if os.path.isdir(os.path.join(a, 'res'))]
    pkgs = {manifest_package(os.path.join(a, 'AndroidManifest.xml')) for a in aars}
    imported = imported_r_packages()
    pkgs |= imported
    pkgs.discard(None)
    pkgs.discard(APP_PACKAGE)
    rdir = os.path.join(T, 'generated-sources', 'r')
    shutil.rmtree(rdir, ignore_errors=True)
    os.makedirs(rdir)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(ROOT, 'src/main/AndroidManifest.xml'),
           '-I', framework, '-J', rdir, '-F', os.path.join(T, 'resources.ap_'), '-0', 'arsc',
           '--extra-packages', ':'.join(sorted(pkgs))]
    if os.path.isdir(os.path.join(ROOT, 'src/main/assets')):
        cmd += ['-A', os.path.join(ROOT, 'src/main/assets')]
    for d in res_dirs:
        cmd += ['-S', d]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit('aapt failed')
    for a in aars:
        pkg = manifest_package(os.path.join(a, 'AndroidManifest.xml'))
        if pkg and pkg not in imported and os.path.exists(os.path.join(a, 'R.txt')):
            trim_r(os.path.join(rdir, *pkg.split('.'), 'R.java'), os.path.join(a, 'R.txt'))
    # compile R once, outside the main compilation
    rfiles = sorted(glob.glob(os.path.join(rdir, '**', 'R.java'), recursive=True))
    out = os.path.join(T, 'r-classes')
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    subprocess.run(['javac', '-nowarn', '-J-Xmx4g', '--release', '17', '-encoding', 'UTF-8', '-d', out] + rfiles,
                   check=True)
    shutil.copytree(out, os.path.join(T, 'classes'), dirs_exist_ok=True)


def trim_r(path, r_txt):
    """A library's R keeps only the names that its R.txt lists (and no comments)."""
    if not os.path.exists(path):
        return
    keep = set()
    for line in open(r_txt, encoding='utf-8'):
        parts = line.split()
        if len(parts) >= 3:
            keep.add((parts[1], parts[2]))
    out, kind, skipping = [], None, False
    field = re.compile(r'\s*public static final int(?:\[\])? (\w+)\s*=')
    lines = re.sub(r'/\*.*?\*/', '', open(path, encoding='utf-8').read(), flags=re.S).split('\n')
    for line in lines:
        m = re.match(r'\s*public static final class (\w+)', line)
        if m:
            kind = m.group(1)
        f = field.match(line)
        if f:
            skipping = (kind, f.group(1)) not in keep
        if not skipping:
            out.append(line)
        if skipping and line.rstrip().endswith(';'):
            skipping = False
    open(path, 'w', encoding='utf-8').write('\n'.join(l for l in out if l.strip() and l.strip() != '@Deprecated') + '\n')


def test_config():
    d = os.path.join(T, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(d, exist_ok=True)
    lines = ['android_resource_apk=' + os.path.join(T, 'resources.ap_'),
             'android_merged_manifest=' + os.path.join(ROOT, 'src/main/AndroidManifest.xml'),
             'android_custom_package=' + APP_PACKAGE]
    if os.path.isdir(os.path.join(ROOT, 'src/main/assets')):
        lines.append('android_merged_assets=' + os.path.join(ROOT, 'src/main/assets'))
    open(os.path.join(d, 'test_config.properties'), 'w').write('\n'.join(lines) + '\n')


def copy_sources(dest, excluded, only=None):
    shutil.rmtree(dest, ignore_errors=True)
    n = 0
    for d in SRC_DIRS:
        base = os.path.join(ROOT, d)
        for dirpath, _, files in os.walk(base):
            for f in files:
                if not f.endswith(('.java', '.kt')):
                    continue
                rel = os.path.relpath(os.path.join(dirpath, f), ROOT)
                if rel in excluded or rel.startswith(TEST_ONLY) or (only is not None and rel not in only):
                    continue
                target = os.path.join(dest, os.path.relpath(os.path.join(dirpath, f), base))
                os.makedirs(os.path.dirname(target), exist_ok=True)
                shutil.copy2(os.path.join(dirpath, f), target)
                n += 1
    return n


def aar_classpath():
    jars = []
    for a in sorted(glob.glob(os.path.join(T, 'aar', '*'))):
        jars += [j for j in [os.path.join(a, 'classes.jar')] + glob.glob(os.path.join(a, 'libs', '*.jar'))
                 if os.path.exists(j)]
    return jars


def main():
    framework = sys.argv[1]
    os.makedirs(os.path.join(T, 'classes'), exist_ok=True)
    aars = unpack_aars()
    for f in glob.glob(os.path.join(T, 'test-aar-files', '*.aar')):
        dest = os.path.join(T, 'test-aar', re.sub(r'-\d.*\.aar$', '', os.path.basename(f)))
        if not os.path.isdir(dest):
            with zipfile.ZipFile(f) as z:
                z.extractall(dest)
    run_aapt(framework, aars)
    test_config()
    if '--no-sources' not in sys.argv:
        n = copy_sources(os.path.join(T, 'src-build'), read_excluded())
        print('prepare: %d source files in the build' % n)


if __name__ == '__main__':
    main()
