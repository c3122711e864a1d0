#!/usr/bin/env python3
"""Grows the build: tries the whole tree, leaves out the files that fail until the rest compiles.

  python3 build/grow.py            try every file of src/main/java and stubs/ (but those kept out
                                   for good: reason starting "keep out:"), write build/excluded.tsv
                                   and print what each left-out file lacks, grouped
  python3 build/grow.py --keep     the same, but start from the current list (quicker: files on it
                                   are not tried again)
  python3 build/grow.py check OUT FILE...
                                   compile FILE... (Kotlin and Java together) against the libraries
                                   and the classes of the last grow, into OUT; print the errors

Run `mvn -q generate-sources` once first (libraries, AARs, R). Kotlin and Java compile as Maven
does: kotlinc over all sources (Java ones read as references), then javac with its output.
"""
import collections
import os
import re
import shutil
import subprocess
import sys
import zipfile

sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
import prepare  # noqa: E402

ROOT = prepare.ROOT
T = prepare.T
EXCLUDED = os.path.join(ROOT, 'build', 'excluded.tsv')
GROWN = os.path.join(T, 'grow-out')
ERR = re.compile(r'^([^:\n]+?\.(?:kt|java)):(\d+)(?::\d+)?: error: (.*)$', re.M)


def classpath(extra=()):
    cp = open(os.path.join(T, 'classpath.txt')).read().strip().split(':')
    return ':'.join(list(extra) + [os.path.join(T, 'r-classes')] + prepare.aar_classpath() + cp)


def kotlinc(srcs, out, cp, heap='16g'):
    kcp = open(os.path.join(T, 'kotlinc-classpath.txt')).read().strip()
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    cmd = ['java', '-Xmx' + heap, '-Xss16m', '-cp', kcp, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler',
           '-no-stdlib', '-no-reflect', '-jvm-target', '17', '-nowarn', '-Xsuppress-version-warnings',
           '-Xnullability-annotations=@android.annotation:ignore',
           '-Xplugin=' + os.path.join(T, 'plugins', 'kotlin-parcelize-compiler.jar'),
           '-cp', cp, '-d', out] + srcs
    r = subprocess.run(cmd, capture_output=True, text=True, cwd=ROOT)
    open(out + '.log', 'w').write(r.stdout + r.stderr)
    return r


def javac(files, out, cp, heap='12g'):
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    argfile = out + '.files'
    open(argfile, 'w').write('\n'.join(files))
    cmd = ['javac', '-J-Xmx' + heap, '-nowarn', '-Xmaxerrs', '1000000', '-XDshould-stop.ifError=FLOW',
           '-encoding', 'UTF-8', '--release', '17', '-proc:none', '-cp', cp, '-d', out, '@' + argfile]
    r = subprocess.run(cmd, capture_output=True, text=True, cwd=ROOT)
    open(out + '.log', 'w').write(r.stdout + r.stderr)
    return r


def errors_by_file(output):
    out = collections.OrderedDict()
    for m in ERR.finditer(output):
        out.setdefault(os.path.join(ROOT, m.group(1)), '%s (line %s)' % (m.group(3).strip(), m.group(2)))
    return out


DECL = re.compile(r'^[ \t]*(?:@\w+(?:\([^)\n]*\))?\s+)*(?:(?:public|internal|private|protected|abstract|final|open|sealed|data|enum|annotation|'
                  r'inline|value|static|strictfp|fun|expect|actual)\s+)*(?:class|interface|enum|object|@interface|record|typealias)'
                  r'\s+([A-Za-z_][A-Za-z0-9_$]*)', re.M)
TOPFUN = re.compile(r'^(?:(?:public|internal|private|inline|suspend|operator|infix|const|tailrec)\s+)*(?:fun|val|var)\s+'
                    r'(?:<[^>]*>\s*)?(?:[A-Za-z0-9_.<>?, ]+\.)?([a-zA-Z_][A-Za-z0-9_]*)', re.M)
PKG = re.compile(r'^\s*package\s+([a-zA-Z0-9_.]+)', re.M)
IMP = re.compile(r'^\s*import\s+(?:static\s+)?([a-zA-Z0-9_.]+)(?:\s+as\s+\w+)?\s*;?\s*$', re.M)


def scan(path):
    try:
        s = open(path, encoding='utf-8', errors='replace').read()
    except FileNotFoundError:
        return set(), []
    m = PKG.search(s)
    pkg = m.group(1) + '.' if m else ''
    names = {pkg + n for n in DECL.findall(s)}
    if path.endswith('.kt'):
        names |= {pkg + n for n in TOPFUN.findall(s)}
        m = re.search(r'@file:JvmName\("(\w+)"\)', s)  # the class of its top-level functions
        stem = os.path.basename(path)[:-3].split('.')[0]
        names.add(pkg + (m.group(1) if m else stem[:1].upper() + stem[1:] + 'Kt'))
    return names, IMP.findall(s)


def library_names():
    """Classes and packages of the libraries on the class path (and of the R that aapt makes)."""
    classes, packages = set(), set()
    entries = classpath().split(':')
    for e in entries:
        if os.path.isdir(e):
            names = [os.path.relpath(os.path.join(d, f), e) for d, _, fs in os.walk(e) for f in fs]
        elif e.endswith('.jar') and os.path.exists(e):
            with zipfile.ZipFile(e) as z:
                names = z.namelist()
        else:
            names = []
        for n in names:
            if n.endswith('.class') and not n.startswith('META-INF'):
                c = n[:-6].replace('/', '.')
                classes.add(c.replace('$', '.'))
                packages.add(c.rsplit('.', 1)[0])
    return classes, packages


def resolves(imp, declared, packages, lib, kotlin=False):
    if imp.startswith(('java.', 'javax.', 'jdk.', 'org.w3c.', 'org.xml.')):
        return True  # the JDK
    parts = imp.split('.')
    for i in range(len(parts), 1, -1):
        if '.'.join(parts[:i]) in declared or '.'.join(parts[:i]) in lib[0]:
            return True
    if parts[-1][:1].islower() or parts[-1] == '*' or kotlin:  # a top-level function
        pkg = '.'.join(parts[:-1])
        return pkg in packages or pkg in lib[1]
    return False


def import_closure(files, excluded, lib=None):
    """Leave out every file that imports a class that only left-out files declare, or (given the
    library names) that neither the tree nor a library holds."""
    info = {f: scan(os.path.join(ROOT, f)) for f in files}
    for f, (names, imports) in info.items():
        if re.match(r'R(\$\w+)?(\.\d+)?\.java$', os.path.basename(f)):
            info[f] = (set(), imports)  # R comes from aapt
    changed = True
    while changed:
        changed = False
        kept = set()
        gone = set()
        for f, (names, _) in info.items():
            (gone if f in excluded else kept).update(names)
        gone -= kept
        packages = {n.rsplit('.', 1)[0] for n in kept | gone if '.' in n}
        for f, (_, imports) in info.items():
            if f in excluded:
                continue
            for imp in imports:
                if lib and imp not in gone and not resolves(imp, kept, packages, lib, f.endswith('.kt')):
                    excluded[f] = 'imports %s, which no file or library holds' % imp
                    changed = True
                    break
                parts = imp.split('.')
                hit = next(('.'.join(parts[:i]) for i in range(len(parts), 1, -1) if '.'.join(parts[:i]) in gone), None)
                if hit:
                    excluded[f] = 'imports %s, which is left out' % hit
                    changed = True
                    break


def all_files():
    out = []
    for d in prepare.SRC_DIRS:
        for dirpath, _, files in os.walk(os.path.join(ROOT, d)):
            out += [os.path.relpath(os.path.join(dirpath, f), ROOT) for f in files if f.endswith(('.java', '.kt'))
                    and not os.path.relpath(dirpath, ROOT).startswith(prepare.TEST_ONLY.rstrip('/'))]
    return sorted(out)


def write_excluded(excluded):
    with open(EXCLUDED, 'w', encoding='utf-8') as f:
        f.write('# Files of src/main/java and stubs/ left out of the build, each with the first thing it lacks.\n'
                '# build/grow.py rewrites this list; "keep out:" lines stay out for good.\n')
        for name in sorted(excluded):
            f.write('%s\t%s\n' % (name, excluded[name]))


def grow():
    files = all_files()
    # --keep: compiler errors of the list stay; what the import scan found is worked out again
    excluded = {k: v for k, v in prepare.read_excluded().items()
                if k in set(files) and (v.startswith('keep out:') or ('--keep' in sys.argv and not v.startswith('imports ')
                                                                    and 'redeclaration' not in v and 'duplicate class' not in v))}
    src = os.path.join(T, 'grow-src')
    lib = library_names()
    for rnd in range(1, 200):
        files = [f for f in files if os.path.exists(os.path.join(ROOT, f))]  # files merged meanwhile
        import_closure(files, excluded, lib)
        prepare.copy_sources(src, excluded, set(files))
        back = {os.path.join(src, os.path.relpath(os.path.join(ROOT, f), os.path.join(ROOT, d))): f
                for f in files for d in prepare.SRC_DIRS if f.startswith(d + '/')}
        kept = [f for f in files if f not in excluded]
        print('round %d: %d files, %d left out' % (rnd, len(kept), len(excluded)), flush=True)
        kt = [p for p, f in back.items() if f.endswith('.kt') and f not in excluded]
        kout = os.path.join(GROWN, 'kotlin')
        if kt:
            r = kotlinc([src], kout, classpath())
            errs = errors_by_file(r.stdout + r.stderr)
            if r.returncode != 0:
                if not errs:
                    sys.exit('kotlinc failed without a file to blame:\n' + (r.stdout + r.stderr)[-5000:])
                for p, why in errs.items():
                    excluded[back.get(p, p)] = why
                print('  kotlinc: %d files fail' % len(errs), flush=True)
                continue
        else:
            shutil.rmtree(kout, ignore_errors=True)
            os.makedirs(kout)
        java = [p for p, f in back.items() if f.endswith('.java') and f not in excluded]
        jout = os.path.join(GROWN, 'java')
        r = javac(java, jout, classpath([kout]))
        errs = errors_by_file(r.stdout + r.stderr)
        if r.returncode != 0:
            if not errs:
                sys.exit('javac failed without a file to blame:\n' + (r.stdout + r.stderr)[-5000:])
            for p, why in errs.items():
                excluded[back.get(p, p)] = why
            print('  javac: %d files fail' % len(errs), flush=True)
            continue
        break
    write_excluded(excluded)
    report(files, excluded)


def report(files, excluded):
    print('%d of %d files in the build, %d left out (build/excluded.tsv)' % (len(files) - len(excluded), len(files), len(excluded)))
    lacks = collections.Counter()
    for why in excluded.values():
        m = re.search(r"(?:symbol:\s+\w+\s+|reference:? '?|imports |package )([A-Za-z0-9_.$]+)", why)
        lacks[m.group(1) if m else why[:60]] += 1
    print('most common first lacks:')
    for name, n in lacks.most_common(40):
        print('  %5d  %s' % (n, name))


def check(out, paths):
    paths = [os.path.abspath(p) if os.path.exists(p) else os.path.join(ROOT, p) for p in paths]
    extra = [os.path.join(GROWN, 'kotlin'), os.path.join(GROWN, 'java')]
    kt = [p for p in paths if p.endswith('.kt')]
    kout = os.path.join(out, 'kotlin')
    ok = True
    if kt:
        r = kotlinc(paths, kout, classpath(extra), '6g')
        print((r.stdout + r.stderr).strip())
        ok = r.returncode == 0
    java = [p for p in paths if p.endswith('.java')]
    if java and ok:
        r = javac(java, os.path.join(out, 'java'), classpath([kout] + extra), '4g')
        print((r.stdout + r.stderr).strip())
        ok = r.returncode == 0
    print('check: %s' % ('compiles' if ok else 'errors'))
    return 0 if ok else 1


if __name__ == '__main__':
    if len(sys.argv) > 1 and sys.argv[1] == 'check':
        sys.exit(check(sys.argv[2], sys.argv[3:]))
    grow()
