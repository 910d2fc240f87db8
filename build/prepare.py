#!/usr/bin/env python3
"""Prepare step, run before Maven (build/prepare calls it).

1. Makes the Android libraries (AARs) usable from Maven: collects the dependency graph of every
   module, downloads each AAR, puts its classes.jar (with its libs/*.jar) next to the POM as the
   artifact's jar, keeps its res/ and R.txt, and patches the cached POMs (no <type>aar</type>;
   Kotlin multiplatform roots redirected to their -android/-jvm variant; org.jetbrains compose
   roots emptied). Originals are kept as *.orig.
2. Compiles the program's one resource tree (src/main/res, src/main/assets, src/main/AndroidManifest.xml)
   with the AARs' resources into build/out/resources.ap_ with Debian's aapt, and writes the R
   classes: com.raltelor.android.R, each project package that imports or holds an R, and each
   AAR's R (names from its R.txt), all with the ids of that one apk.
3. Writes Robolectric's test_config.properties pointing at the apk, the manifest and the package.
"""
import glob, io, os, re, shutil, subprocess, sys, zipfile, xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
OUT = os.path.join(ROOT, 'build', 'out')
REPO = os.environ.get('M2_REPO') or os.path.expanduser('~/.m2/repository')
MVN = ['mvn', '-B', '-ntp', '-Dmaven.repo.local=' + REPO]
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.raltelor.android'
PROJECT_ROOTS = ('com/raltelor', 'com/welrafen', 'com/beltenex', 'com/solraren', 'com/talsano',
                 'com/dorvolia', 'dev/ixnovia', 'io/heap', 'wbmd/mobile')


def log(*a):
    print('[prepare]', *a, flush=True)


def run(cmd, **kw):
    return subprocess.run(cmd, text=True, capture_output=True, **kw)


def gav_dir(g, a, v):
    return os.path.join(REPO, *g.split('.'), a, v)


def pom_path(g, a, v):
    return os.path.join(gav_dir(g, a, v), f'{a}-{v}.pom')


# ---------------------------------------------------------------- 1. dependencies

NODE = re.compile(r'[-+\\| ]*([\w.\-]+):([\w.\-]+):(\w+)(?::([\w.\-]+))?:([\w.\-+\[\](),]+):(\w+)')


def tree():
    """Returns the dependency nodes of every module, in graph order, and Maven's output."""
    files = []
    for m in glob.glob(os.path.join(ROOT, 'modules', '*', 'pom.xml')) + glob.glob(os.path.join(ROOT, 'stubs', '*', 'pom.xml')):
        f = os.path.join(os.path.dirname(m), 'target', 'deps.txt')
        if os.path.exists(f):
            os.remove(f)
        files.append(f)
    r = run(MVN + ['-fae', 'org.apache.maven.plugins:maven-dependency-plugin:3.8.1:tree',
                   '-DoutputFile=target/deps.txt', '-DappendOutput=false'], cwd=ROOT)
    nodes = []
    for f in sorted(files):
        if not os.path.exists(f):
            continue
        for line in open(f):
            m = NODE.match(line.rstrip())
            if m and line[:1] in ' +\\|-' and not line.startswith('com.raltelor'):
                g, a, t, c, v, s = m.groups()
                if g == 'com.raltelor.android':
                    continue
                nodes.append((g, a, v))
    seen, ordered = set(), []
    for n in nodes:
        if n not in seen:
            seen.add(n)
            ordered.append(n)
    return ordered, r


def pom_text(g, a, v):
    p = pom_path(g, a, v)
    return open(p, encoding='utf-8', errors='replace').read() if os.path.exists(p) else ''


def packaging(g, a, v):
    m = re.search(r'<packaging>\s*([\w-]+)\s*</packaging>', pom_text(g, a, v))
    return m.group(1) if m else 'jar'


def fetch(artifacts):
    """Downloads artifacts (g, a, v, extension) into the local repository through Maven."""
    if not artifacts:
        return
    deps = ''.join(
        f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
        f'<type>{t}</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>'
        f'</exclusion></exclusions></dependency>' for g, a, v, t in artifacts)
    d = os.path.join(OUT, 'fetch')
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'pom.xml'), 'w') as f:
        f.write('<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>fetch</artifactId>'
                f'<version>1</version><dependencies>{deps}</dependencies></project>')
    for _ in range(3):
        r = run(MVN + ['-U', '-fae', 'org.apache.maven.plugins:maven-dependency-plugin:3.8.1:resolve'], cwd=d)
        missing = [x for x in artifacts if not os.path.exists(
            os.path.join(gav_dir(x[0], x[1], x[2]), f'{x[1]}-{x[2]}.{x[3]}'))]
        if not missing:
            return
    log('could not fetch:', missing[:10])


def backup(path):
    if not os.path.exists(path + '.orig'):
        shutil.copyfile(path, path + '.orig')


GRADLE_WORLD = ('androidx.', 'com.google.android.', 'com.google.firebase')
DEP = re.compile(r'(<dependency>\s*<groupId>([\w.\-]+)</groupId>\s*<artifactId>([\w.\-]+)</artifactId>\s*<version>)'
                 r'\[?([\w.\-]+?)(?:,[\w.\-]+)?\]?(</version>)')


def vkey(v):
    parts = re.split(r'[.\-]', v)
    key = []
    for x in parts:
        if x.isdigit():
            key.append((2, int(x), ''))
        else:
            m = re.match(r'(alpha|beta|rc)(\d*)', x.lower())
            key.append((1, {'alpha': 0, 'beta': 1, 'rc': 2}[m.group(1)], m.group(2)) if m else (0, 0, x))
    return key + [(3, 0, '')]


def patch_poms(nodes):
    """Patches every cached POM: no <type>aar</type>; in the androidx/Google world every dependency
    asks for the highest version that any of these POMs asks for (as Gradle resolves them), which
    also ends the clashes of hard ranges [x,x]; org.jetbrains compose roots emptied."""
    changed = False
    poms = glob.glob(os.path.join(REPO, '**', '*.pom'), recursive=True)
    best = {}
    for g, a, v in nodes:
        if g.startswith(GRADLE_WORLD) and re.match(r'^[\w.\-]+$', v):
            best[(g, a)] = max(best.get((g, a), v), v, key=vkey)
    texts = {}
    for p in poms:
        if not os.path.relpath(p, REPO).replace(os.sep, '.').startswith(GRADLE_WORLD):
            continue
        texts[p] = t = open(p, encoding='utf-8', errors='replace').read()
        for m in DEP.finditer(t):
            g, a, v = m.group(2), m.group(3), m.group(4)
            if g.startswith(GRADLE_WORLD) and '$' not in v:
                best[(g, a)] = max(best.get((g, a), v), v, key=vkey)
    for p in poms:
        g = os.path.relpath(p, REPO).split(os.sep)[:-3]
        g = '.'.join(g)
        text = texts.get(p) or open(p, encoding='utf-8', errors='replace').read()
        new = re.sub(r'\s*<type>aar</type>', '', text)
        if p in texts:
            new = DEP.sub(lambda m: m.group(1) + best.get((m.group(2), m.group(3)), m.group(4)) + m.group(5)
                          if m.group(2).startswith(GRADLE_WORLD) and '$' not in m.group(4) else m.group(0), new)
        new = re.sub(r'<version>\[([^,\]\[()]+)(?:,\1)?\]</version>', r'<version>\1</version>', new)
        if g.startswith('org.jetbrains.compose') or g.startswith('org.jetbrains.androidx'):
            new = re.sub(r'<dependencies>.*?</dependencies>', '<dependencies></dependencies>', new, flags=re.S)
        if new != text:
            backup(p)
            open(p, 'w', encoding='utf-8').write(new)
            changed = True
    return changed


def kmp_candidates(nodes):
    """Gradle-published roots that do not depend on their own -android/-jvm variant."""
    out = []
    for g, a, v in nodes:
        if a.endswith(('-jvm', '-android')) or g.startswith(('org.jetbrains.compose', 'org.jetbrains.androidx')):
            continue
        text = pom_text(g, a, v)
        if 'published-with-gradle-metadata' not in text or packaging(g, a, v) == 'aar':
            continue
        if re.search(rf'<artifactId>{re.escape(a)}-(jvm|android)</artifactId>', text):
            continue
        if os.path.exists(pom_path(g, a, v) + '.redirected'):
            continue
        out.append((g, a, v))
    return out


def redirect_kmp(cands):
    fetch([(g, a, v, 'module') for g, a, v in cands if not os.path.exists(
        os.path.join(gav_dir(g, a, v), f'{a}-{v}.module'))])
    import json
    changed = False
    for g, a, v in cands:
        mod = os.path.join(gav_dir(g, a, v), f'{a}-{v}.module')
        marker = pom_path(g, a, v) + '.redirected'
        if not os.path.exists(mod):
            open(marker, 'w').close()
            continue
        data = json.load(open(mod))
        target = None
        for want in ('androidJvm', 'jvm'):
            for var in data.get('variants', []):
                attrs = var.get('attributes', {})
                at = var.get('available-at')
                if at and attrs.get('org.jetbrains.kotlin.platform.type') == want and \
                        attrs.get('org.gradle.usage', '').endswith('api'):
                    target = at
                    break
            if target:
                break
        open(marker, 'w').close()
        if not target:
            continue
        p = pom_path(g, a, v)
        backup(p)
        text = open(p, encoding='utf-8').read()
        dep = (f'<dependencies><dependency><groupId>{target["group"]}</groupId><artifactId>{target["module"]}'
               f'</artifactId><version>{target["version"]}</version></dependency></dependencies>')
        if '<dependencies>' in text:
            text = re.sub(r'<dependencies>.*?</dependencies>', dep, text, count=1, flags=re.S)
        else:
            text = text.replace('</project>', dep + '</project>')
        open(p, 'w', encoding='utf-8').write(text)
        changed = True
        log('redirected', f'{g}:{a}:{v}', '->', target['module'])
    return changed


def extract_aars(nodes):
    aars = [(g, a, v) for g, a, v in nodes if packaging(g, a, v) == 'aar']
    fetch([(g, a, v, 'aar') for g, a, v in aars
           if not os.path.exists(os.path.join(gav_dir(g, a, v), f'{a}-{v}.aar'))])
    for g, a, v in aars:
        d = gav_dir(g, a, v)
        aar = os.path.join(d, f'{a}-{v}.aar')
        jar = os.path.join(d, f'{a}-{v}.jar')
        ex = os.path.join(d, 'aar')
        if not os.path.exists(aar):
            continue
        if os.path.exists(os.path.join(ex, '.done')) and os.path.exists(jar):
            continue
        shutil.rmtree(ex, ignore_errors=True)
        os.makedirs(ex)
        with zipfile.ZipFile(aar) as z:
            names = z.namelist()
            for n in names:
                if n.startswith('res/') or n in ('AndroidManifest.xml', 'R.txt') or n.startswith('assets/'):
                    z.extract(n, ex)
            jars = [z.read(n) for n in names if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar'))]
        seen = set()
        with zipfile.ZipFile(jar, 'w', zipfile.ZIP_DEFLATED) as out:
            for data in jars:
                with zipfile.ZipFile(io.BytesIO(data)) as zin:
                    for info in zin.infolist():
                        if info.filename in seen or info.is_dir():
                            continue
                        seen.add(info.filename)
                        out.writestr(info.filename, zin.read(info.filename))
            if not seen:
                out.writestr('META-INF/aar-empty', '')
        with open(os.path.join(d, '_remote.repositories'), 'a') as f:
            f.write(f'{a}-{v}.jar>central=\n')
        open(os.path.join(ex, '.done'), 'w').close()
    return aars


def dependencies():
    for i in range(8):
        nodes, r = tree()
        changed = patch_poms(nodes)
        changed |= redirect_kmp(kmp_candidates(nodes))
        if not changed and r.returncode == 0:
            break
        if not changed:
            sys.stdout.write(r.stdout[-8000:])
            sys.exit('[prepare] dependency tree fails')
    patch_poms(nodes)
    top = {}
    for g, a, v in nodes:
        top[(g, a)] = max(top.get((g, a), v), v, key=vkey)
    extract_aars(nodes)  # a jar for every version a module's own mediation picks (a pin below the top, say)
    nodes = [n for n in nodes if top[(n[0], n[1])] == n[2]]
    return nodes, extract_aars(nodes)


# ---------------------------------------------------------------- 2. resources

def framework_attrs():
    cache = os.path.join(OUT, 'framework-attrs.txt')
    if not os.path.exists(cache):
        r = run(['aapt', 'dump', 'resources', FRAMEWORK])
        names = sorted(set(re.findall(r'spec resource 0x0101\w+ android:attr/(\w+)', r.stdout)))
        open(cache, 'w').write('\n'.join(names))
    return set(open(cache).read().split())


def fix_res(src, dst, attrs, macros):
    """Copies one AAR's res/ so that aapt1 with framework API 29 accepts it."""
    for dirpath, _, files in os.walk(src):
        rel = os.path.relpath(dirpath, src)
        q = re.search(r'-v(\d+)(?:$|-)', rel)
        if q and int(q.group(1)) >= 30:
            continue
        for fn in files:
            s = os.path.join(dirpath, fn)
            t = os.path.join(dst, rel, fn)
            os.makedirs(os.path.dirname(t), exist_ok=True)
            if not fn.endswith('.xml'):
                shutil.copyfile(s, t)
                continue
            x = open(s, encoding='utf-8').read()
            x = re.sub(r'@macro/(\w+)', lambda m: macros.get(m.group(1), m.group(0)), x)
            x = re.sub(r'<macro\b[^>]*>.*?</macro>', '', x, flags=re.S)
            x = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', x)
            x = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', x)
            x = re.sub(r'@android:color/system_\w+', '#FF808080', x)
            x = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', x)
            if rel.startswith('layout'):
                x = re.sub(r'"@id/', '"@+id/', x)

            def keep_attr(name):
                return name in attrs

            x = re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: m.group(0) if keep_attr(m.group(1)) else '', x)
            x = re.sub(r'<item name="android:(\w+)"[^>]*>.*?</item>',
                       lambda m: m.group(0) if keep_attr(m.group(1)) else '', x, flags=re.S)
            x = re.sub(r'<item name="android:(\w+)"[^>]*/>', lambda m: m.group(0) if keep_attr(m.group(1)) else '', x)
            x = re.sub(r'<attr\b[^>]*?name="android:(\w+)"[^>]*?/>',
                       lambda m: f'<attr name="android:{m.group(1)}"/>' if keep_attr(m.group(1)) else '', x)

            def dedupe(m):
                seen, parts = set(), []
                for a in re.finditer(r'<attr\b[^>]*?(?:/>|>.*?</attr>)|[^<]+|<[^>]*>', m.group(2), re.S):
                    tok = a.group(0)
                    n = re.match(r'<attr name="([^"]+)"', tok)
                    if n:
                        if n.group(1) in seen:
                            continue
                        seen.add(n.group(1))
                    parts.append(tok)
                return m.group(1) + ''.join(parts) + m.group(3)

            x = re.sub(r'(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)', dedupe, x, flags=re.S)
            open(t, 'w', encoding='utf-8').write(x)


def read_macros(res_dirs):
    macros = {}
    for d in res_dirs:
        for f in glob.glob(os.path.join(d, 'values*', '*.xml')):
            for m in re.finditer(r'<macro name="(\w+)">(.*?)</macro>', open(f, encoding='utf-8').read(), re.S):
                macros[m.group(1)] = m.group(2).strip()
    for _ in range(5):
        for k, v in list(macros.items()):
            macros[k] = re.sub(r'@macro/(\w+)', lambda m: macros.get(m.group(1), m.group(0)), v)
    return macros


def parse_r(path):
    """{type: [(decl, name, value)]} from an aapt R.java."""
    text = open(path).read()
    out = {}
    for cm in re.finditer(r'public static final class (\w+) \{(.*?)\n    \}', text, re.S):
        body = cm.group(2)
        fields = {}
        for fm in re.finditer(r'public static final (int(?:\[\])?) (\w+)\s*=\s*([^;]*);', body, re.S):
            fields[fm.group(2)] = (fm.group(1), ' '.join(fm.group(3).split()))
        out[cm.group(1)] = fields
    return out


def write_r(dir_, package, r, names=None, final=True):
    path = os.path.join(dir_, *package.split('.'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    mod = 'public static final' if final else 'public static'
    lines = [f'package {package};', '', 'public final class R {']
    for typ, fields in sorted(r.items()):
        wanted = fields if names is None else {n: fields[n] for n in names.get(typ, ()) if n in fields}
        if not wanted:
            continue
        lines.append(f'  public static final class {typ} {{')
        for n, (decl, val) in wanted.items():
            lines.append(f'    {mod} {decl} {n} = {val};')
        lines.append('  }')
    lines.append('}')
    open(path, 'w').write('\n'.join(lines) + '\n')


def project_r_packages():
    pkgs = set()
    src = os.path.join(ROOT, 'src', 'main', 'java')
    for root in PROJECT_ROOTS:
        for dirpath, _, files in os.walk(os.path.join(src, root)):
            for fn in files:
                if not fn.endswith(('.kt', '.java')):
                    continue
                text = open(os.path.join(dirpath, fn), encoding='utf-8', errors='replace').read()
                if fn == 'R.java':
                    m = re.search(r'^package ([\w.]+)', text, re.M)
                    if m:
                        pkgs.add(m.group(1))
                for m in re.finditer(r'^import ([\w.]+)\.R\b', text, re.M):
                    pkgs.add(m.group(1))
                for m in re.finditer(r'\b((?:[a-z]\w*\.)+[a-z]\w*)\.R\.[a-z]+\.\w', text):
                    pkgs.add(m.group(1))
    return {p for p in pkgs if p.startswith(('com.raltelor', 'com.welrafen', 'com.beltenex', 'com.solraren',
                                             'com.talsano', 'com.dorvolia', 'dev.ixnovia', 'io.heap', 'wbmd.'))}


def android_runtime_attrs():
    """{name: id} of android.R.attr in the android-all jar the tests run on (API 35)."""
    jars = sorted(glob.glob(os.path.join(REPO, 'org', 'robolectric', 'android-all', '*', 'android-all-*.jar')))
    if not jars:
        fetch([('org.robolectric', 'android-all', '15-robolectric-14663667-2', 'jar')])
        jars = sorted(glob.glob(os.path.join(REPO, 'org', 'robolectric', 'android-all', '*', 'android-all-*.jar')))
    if not jars:
        return {}
    r = run(['javap', '-constants', '-cp', jars[-1], 'android.R$attr'])
    return {m.group(1): int(m.group(2)) for m in re.finditer(r'int (\w+) = (-?\d+);', r.stdout)}


def add_runtime_android_attrs(app_r, lib_r):
    """AAR code reads styleable entries for android: attributes newer than the framework aapt
    knows (e.g. ColorStateListItem_android_lStar). fix_res dropped them from the resources; put
    them back into the styleable arrays with their runtime ids (arrays stay sorted, indices
    follow), so the AAR R classes have every field their code uses."""
    st = app_r.get('styleable', {})
    missing = set()
    for _, rtxt in lib_r:
        for line in open(rtxt):
            parts = line.split()
            if len(parts) >= 3 and parts[1] == 'styleable' and '_android_' in parts[2] and parts[2] not in st:
                missing.add(parts[2])
    if not missing:
        return
    ids = android_runtime_attrs()
    for full in sorted(missing):
        arr, attr = full.split('_android_', 1)
        if arr not in st or st[arr][0] != 'int[]' or attr not in ids:
            continue
        old = [int(x, 0) for x in re.findall(r'0x[0-9a-fA-F]+|\d+', st[arr][1])]
        fields = {n: int(v) for n, (d, v) in st.items()
                  if d == 'int' and n.startswith(arr + '_') and v.lstrip('-').isdigit() and int(v) < len(old)}
        new = sorted(set(old + [ids[attr]]))
        for n, i in fields.items():
            st[n] = ('int', str(new.index(old[i])))
        st[full] = ('int', str(new.index(ids[attr])))
        st[arr] = ('int[]', '{ ' + ', '.join(hex(x) for x in new) + ' }')


def resources(aars):
    attrs = framework_attrs()
    res_out = os.path.join(OUT, 'aar-res')
    shutil.rmtree(res_out, ignore_errors=True)
    aar_dirs, lib_r = [], []
    for g, a, v in aars:
        ex = os.path.join(gav_dir(g, a, v), 'aar')
        if os.path.isdir(os.path.join(ex, 'res')) and os.listdir(os.path.join(ex, 'res')):
            aar_dirs.append((f'{g}_{a}', os.path.join(ex, 'res')))
        man = os.path.join(ex, 'AndroidManifest.xml')
        rtxt = os.path.join(ex, 'R.txt')
        if os.path.exists(man) and os.path.exists(rtxt) and os.path.getsize(rtxt):
            m = re.search(r'package="([\w.]+)"', open(man, encoding='utf-8').read())
            if m:
                lib_r.append((m.group(1), rtxt))
    macros = read_macros([d for _, d in aar_dirs])
    fixed = []
    for name, d in aar_dirs:
        t = os.path.join(res_out, name)
        fix_res(d, t, attrs, macros)
        fixed.append(t)
    gen = os.path.join(OUT, 'gen')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    assets = os.path.join(ROOT, 'src', 'main', 'assets')
    os.makedirs(assets, exist_ok=True)
    apk = os.path.join(OUT, 'resources.ap_')
    cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--min-sdk-version', '24', '--target-sdk-version', '34',
           '-M', os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml'), '-I', FRAMEWORK,
           '-S', os.path.join(ROOT, 'src', 'main', 'res')]
    for t in fixed:
        cmd += ['-S', t]
    cmd += ['-A', assets, '-m', '-J', gen, '-F', apk]
    r = run(cmd)
    if r.returncode != 0:
        sys.stdout.write(r.stdout + r.stderr)
        sys.exit('[prepare] aapt failed')
    app_r = parse_r(os.path.join(gen, *APP_PACKAGE.split('.'), 'R.java'))
    add_runtime_android_attrs(app_r, lib_r)
    rdir = os.path.join(OUT, 'r')
    shutil.rmtree(rdir, ignore_errors=True)
    write_r(rdir, APP_PACKAGE, app_r)
    for p in sorted(project_r_packages() - {APP_PACKAGE}):
        write_r(rdir, p, app_r)
    done = {APP_PACKAGE} | project_r_packages()
    for pkg, rtxt in lib_r:
        if pkg in done:
            continue
        done.add(pkg)
        names = {}
        for line in open(rtxt):
            parts = line.split()
            if len(parts) >= 3:
                names.setdefault(parts[1], []).append(parts[2])
        write_r(rdir, pkg, app_r, names, final=False)
    cfg = os.path.join(OUT, 'test-config', 'com', 'android', 'tools')
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, 'test_config.properties'), 'w') as f:
        f.write(f'android_merged_manifest={os.path.join(ROOT, "src", "main", "AndroidManifest.xml")}\n'
                f'android_resource_apk={apk}\nandroid_custom_package={APP_PACKAGE}\n')
    log('resources:', len(fixed), 'AAR res folders,', len(done), 'R classes')


def main():
    os.makedirs(OUT, exist_ok=True)
    if 'res' not in sys.argv[1:]:
        nodes, aars = dependencies()
        with open(os.path.join(OUT, 'aars.txt'), 'w') as f:
            f.write('\n'.join(':'.join(x) for x in aars))
    aars = [tuple(l.split(':')) for l in open(os.path.join(OUT, 'aars.txt')).read().split('\n') if l]
    resources(aars)


if __name__ == '__main__':
    main()
