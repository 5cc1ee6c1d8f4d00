#!/usr/bin/env python3
"""Keeps src/main/res in step with the code (run by hand after code changes; its output is committed).

1. Adds, in their plainest working form, the resources that the app's code (packages whose R class is
   com.amazon.tv.oobe.R or com.amazon.tv.uilibrary.R) refers to and that res/ lacks: layouts with just the
   views that the code looks up (typed as the code casts them), strings and plurals worded from their names,
   dimens, integers, colours, arrays, styles, solid-shape placeholder art, slide animators and silent sounds.
   Resources that already exist are left as they are, so hand-written ones stay.
2. Writes res/values/public.xml, pinning every resource that exists to the id the committed R class gives it.
"""
import glob, os, re, struct, zlib, hashlib, collections
ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
SRC = os.path.join(ROOT, 'src/main/java')
RES = os.path.join(ROOT, 'src/main/res')
APP_R = ['com/amazon/tv/oobe/R.java', 'com/amazon/tv/uilibrary/R.java', 'com/amazon/tv/oobelibrary/R.java']
VALUE_TYPES = ['string', 'plurals', 'dimen', 'integer', 'color', 'array', 'style', 'bool', 'id', 'attr', 'fraction']

def r_values(path):
    s = open(os.path.join(SRC, path)).read()
    out = {}
    for m in re.finditer(r'class (\w+) \{((?:(?!class ).)*?)\n\s*\}', s, re.S):  # innermost classes
        if m.group(1) == 'styleable':
            continue
        for name, val in re.findall(r'int (\w+)\s*=\s*(\d+);', m.group(2)):
            out.setdefault((m.group(1), name), int(val))
    return out

ids = {}
for p in APP_R:
    for k, v in r_values(p).items():
        ids.setdefault(k, v)

import subprocess, zipfile
SDK_WIDGETS = set()
for jar in glob.glob(os.path.expanduser('~/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/*.jar')):
    for n in zipfile.ZipFile(jar).namelist():
        m = re.match(r'android/widget/(\w+)\.class$', n)
        if m:
            SDK_WIDGETS.add(m.group(1))

# --- what the code uses ---------------------------------------------------------------------------------
uses = collections.defaultdict(set)          # (type, name) -> files
layout_views = collections.defaultdict(dict)  # layout -> {id: class}
string_args = {}
per_file = {}
APP_PKGS = ('com.amazon.tv.oobe.R', 'com.amazon.tv.uilibrary.R', 'com.amazon.tv.oobelibrary.R')
for f in glob.glob(SRC + '/**/*.java', recursive=True):
    if os.path.basename(f) == 'R.java':
        continue
    s = open(f, encoding='utf-8', errors='replace').read()
    s = re.sub(r'(?<![\w.])R\s*\.\s*(\w+)\s*\.\s*(\w+)', r'R.\1.\2', s)  # R.string\n.x as R.string.x
    pkg = re.search(r'^package ([\w.]+);', s, re.M)
    pkg = pkg.group(1) if pkg else ''
    own = pkg + '.R' in APP_PKGS or any('import %s;' % r in s for r in APP_PKGS) \
        or re.search(r'import com\.amazon\.tv\.(oobe|uilibrary)\.R\.\w+;', s)
    if not own:
        continue
    imports = dict((m.group(2), m.group(1) + '.' + m.group(2)) for m in re.finditer(r'^import ([\w.]+)\.(\w+);', s, re.M))
    refs = re.findall(r'(?<![\w.])R\.(\w+)\.(\w+)', s)
    for t, n in refs:
        if t != 'styleable':
            uses[(t, n)].add(f)
    for m in re.finditer(r'getString\(\s*R\.string\.(\w+)\s*,([^;]*)\)', s):
        string_args[m.group(1)] = max(string_args.get(m.group(1), 0), m.group(2).count(',') + 1)
    layouts = [n for t, n in refs if t == 'layout']
    fields = dict((m.group(2), m.group(1)) for m in re.finditer(r'\b([A-Z]\w*)(?:<[^>]*>)?\s+(m?\w+)\s*[;=]', s))
    found = {}
    for m in re.finditer(r'(?:\(\s*([A-Z][\w.]*)(?:<[^()]*>)?\s*\)\s*)?(?:(\w+)\s*=\s*)?(?:[\w.()]*\.)?find\w*\(\s*R\.id\.(\w+)\s*\)', s):
        cast, var, vid = m.group(1), m.group(2), m.group(3)
        typ = cast or (fields.get(var) if var else None)
        if not typ or typ in ('T', 'V', 'Object'):
            typ = 'View'
        found.setdefault(vid, typ if found.get(vid, 'View') == 'View' else found[vid])
    for typ, vid in re.findall(r'\(\s*([A-Z]\w*)\s*\)\s*[\w.()]*findViewById\(\s*android\.R\.id\.(\w+)\s*\)', s):
        found.setdefault('android:' + vid, typ)
    containers = set(re.findall(r'(?:replace|add)\(\s*R\.id\.(\w+)', s))
    for vid in containers:
        found[vid] = 'FrameLayout'
    for typ, vid in re.findall(r'\(\s*([A-Z]\w*)\s*\)\s*[\w.()]*findFragmentById\(\s*R\.id\.(\w+)', s):
        if vid not in containers:
            found[vid] = 'fragment:' + typ
    for vid in re.findall(r'R\.id\.(\w+)', s):
        found.setdefault(vid, None)
    def fqn(typ):
        if typ is None:
            return None
        if typ.startswith('fragment:'):
            return 'fragment:' + fqn(typ[9:])
        if '.' in typ:
            return typ
        if typ in imports:
            return imports[typ]
        for base in ('android.widget.', 'android.view.', 'android.webkit.'):
            try_name = base + typ
            if typ in ('View', 'ViewGroup', 'SurfaceView', 'TextureView', 'ViewStub'):
                return 'android.view.' + typ
            if typ in ('WebView',):
                return 'android.webkit.WebView'
        if os.path.exists(os.path.join(SRC, pkg.replace('.', '/'), typ + '.java')):
            return pkg + '.' + typ
        if typ in SDK_WIDGETS:
            return 'android.widget.' + typ
        return 'android.widget.FrameLayout'
    sup = re.search(r'class \w+(?:<[^>]*>)?\s+extends\s+(\w+)', s)
    per_file[os.path.splitext(os.path.basename(f))[0]] = (layouts, dict((v, fqn(t)) for v, t in found.items()),
                                                          sup.group(1) if sup else None)

# a page finds views in the layout its base class inflates
def layouts_of(cls, depth=0):
    if cls not in per_file or depth > 5:
        return []
    own, _, sup = per_file[cls]
    return own or layouts_of(sup, depth + 1)
for cls, (own, found, sup) in per_file.items():
    for lay in layouts_of(cls):
        for vid, typ in found.items():
            if layout_views[lay].get(vid) in (None, 'android.view.View'):
                layout_views[lay][vid] = typ

# --- hand-written values win: generated entries that another values file also defines are dropped ---
GENERATED = ['strings.xml', 'arrays.xml', 'dimens.xml', 'colors.xml', 'integers.xml', 'styles.xml']
ENTRY = re.compile(r'^\s*<(string-array|integer-array|string|plurals|dimen|integer|color|array|style|bool)\b[^>]*name="([^"]+)".*$')
def defined(path):
    out = set()
    for line in open(path):
        m = ENTRY.match(line)
        if m:
            out.add(({'string-array': 'array', 'integer-array': 'array'}.get(m.group(1), m.group(1)), m.group(2)))
    return out
hand = set()
for f in glob.glob(RES + '/values*/*.xml'):
    if os.path.basename(f) not in GENERATED and os.path.basename(f) != 'public.xml':
        hand |= defined(f)
for g in GENERATED:
    path = os.path.join(RES, 'values', g)
    if os.path.exists(path):
        kept = []
        for line in open(path):
            m = ENTRY.match(line)
            if m and ({'string-array': 'array', 'integer-array': 'array'}.get(m.group(1), m.group(1)), m.group(2)) in hand:
                continue
            kept.append(line)
        open(path, 'w').write(''.join(kept))

# --- what res/ already has -------------------------------------------------------------------------------
have = set()
for f in glob.glob(RES + '/*/*'):
    d = os.path.basename(os.path.dirname(f)).split('-')[0]
    if d == 'values':
        x = open(f).read()
        for m in re.finditer(r'<(string-array|integer-array|string|plurals|dimen|integer|color|array|style|bool|item|attr|declare-styleable|fraction)\b([^>]*)>', x):
            tag, attrs = m.group(1), m.group(2)
            name = re.search(r'name="([^"]+)"', attrs)
            if not name or tag == 'declare-styleable':
                continue
            t = re.search(r'type="(\w+)"', attrs)
            typ = t.group(1) if tag == 'item' and t else {'string-array': 'array', 'integer-array': 'array'}.get(tag, tag)
            if tag == 'item' and not t:
                continue
            have.add((typ, name.group(1).replace('.', '_')))
    else:
        have.add((d, os.path.splitext(os.path.splitext(os.path.basename(f))[0])[0]))
    if d == 'layout':
        for n in re.findall(r'@\+id/(\w+)', open(f).read()):
            have.add(('id', n))

def words(name):
    name = re.sub(r'_(rse|tango|margo|smp|cube|ca|mx|uk|us|de|jp|in|fr|es|it|br|au)$', '', name)
    return re.sub(r'\s+', ' ', name.replace('_', ' ')).strip().capitalize()

def color_for(name):
    n = name.lower()
    if 'text' in n or n in ('white',) or 'title' in n:
        return '#FFFFFFFF'
    if 'focus' in n or 'select' in n or 'highlight' in n:
        return '#FFFF9900'
    if 'background' in n or 'bg' in n or n in ('black',) or 'scrim' in n:
        return '#FF10161E'
    h = hashlib.md5(name.encode()).digest()
    return '#FF%02X%02X%02X' % (64 + h[0] % 128, 64 + h[1] % 128, 64 + h[2] % 128)

def png(path, argb):
    r, g, b = int(argb[3:5], 16), int(argb[5:7], 16), int(argb[7:9], 16)
    w = h = 16
    raw = b''.join(b'\x00' + bytes([r, g, b, 255]) * w for _ in range(h))
    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    data = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0)) \
        + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b'')
    open(path, 'wb').write(data)

def wav(path):
    n = 800
    data = b'RIFF' + struct.pack('<I', 36 + n) + b'WAVEfmt ' + struct.pack('<IHHIIHH', 16, 1, 1, 8000, 8000, 1, 8) \
        + b'data' + struct.pack('<I', n) + b'\x80' * n
    open(path, 'wb').write(data)

def write(path, text):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'w').write(text)

def append_values(fname, entries):
    if not entries:
        return
    path = os.path.join(RES, 'values', fname)
    old = open(path).read() if os.path.exists(path) else '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n</resources>\n'
    old = old.replace('</resources>', ''.join('    %s\n' % e for e in entries) + '</resources>')
    write(path, old)

def esc(t):
    return t.replace("'", "\\'").replace('&', '&amp;').replace('<', '&lt;')

# strings the code looks up by name (ResourceMgr.Resource) are used too
for n in re.findall(r'^\s*[A-Z_0-9]+\("(\w+)"\)', open(os.path.join(SRC, 'com/amazon/tv/util/ResourceMgr.java')).read(), re.M):
    uses[('string', n)].add('ResourceMgr')

# a view whose id is also a string's name shows that string
for lay, views in list(layout_views.items()):
    if ('layout', lay) in uses:
        for vid in views:
            if ('string', vid) in ids:
                uses[('string', vid)].add(lay)
new = collections.defaultdict(list)
for (t, n) in sorted(uses):
    if (t, n) in have or (t, n) not in ids and t not in ('id',):
        continue
    if t == 'layout':
        views = layout_views.get(n, {})
        body = []
        for vid, cls in sorted(views.items()):
            if cls is None:
                continue
            if cls.startswith('fragment:'):
                body.append('    <fragment\n        android:name="%s"\n        android:id="@+id/%s"\n'
                            '        android:layout_width="match_parent"\n        android:layout_height="wrap_content" />\n' % (cls[9:], vid))
                continue
            tag = cls[len('android.widget.'):] if cls.startswith('android.widget.') else cls
            tag = {'android.view.View': 'View', 'android.view.ViewGroup': 'FrameLayout',
                   'android.webkit.WebView': 'WebView', 'android.view.SurfaceView': 'SurfaceView',
                   'android.view.TextureView': 'TextureView', 'android.view.ViewStub': 'FrameLayout',
                   'AbsListView': 'ListView', 'AdapterView': 'ListView', 'ViewAnimator': 'ViewFlipper'}.get(tag, tag)
            text = ''
            if ('string', vid) in ids and any(k in tag for k in ('Text', 'Button')):
                text = '\n        android:text="@string/%s"' % vid
            elif 'Button' in tag:
                text = '\n        android:text="%s"' % re.sub(r'^(btn|button)_|_(btn|button)$', '', vid).replace('_', ' ').capitalize()
            # a custom view that finds its own child views gets them inside it
            inner = per_file.get(cls.split('.')[-1])
            kids = ''
            if inner and not inner[0] and inner[1] and cls.startswith('com.'):
                for kid, kcls in sorted(inner[1].items()):
                    if kcls and not kcls.startswith('fragment:'):
                        ktag = kcls[len('android.widget.'):] if kcls.startswith('android.widget.') else kcls
                        ktag = {'android.view.View': 'View', 'android.view.ViewGroup': 'FrameLayout'}.get(ktag, ktag)
                        kids += ('        <%s\n            android:id="@+id/%s"\n            android:layout_width="wrap_content"\n'
                                 '            android:layout_height="wrap_content" />\n' % (ktag, kid))
                        have.add(('id', kid))
            if kids:
                body.append('    <%s\n        android:id="@+id/%s"\n        android:layout_width="wrap_content"\n'
                            '        android:layout_height="wrap_content"%s>\n%s    </%s>\n' % (tag, vid, text, kids, tag))
            else:
                body.append('    <%s\n        android:id="%s"\n        android:layout_width="wrap_content"\n'
                            '        android:layout_height="wrap_content"%s />\n'
                            % (tag, '@android:id/' + vid[8:] if vid.startswith('android:') else '@+id/' + vid, text))
        write(os.path.join(RES, 'layout', n + '.xml'),
              '<?xml version="1.0" encoding="utf-8"?>\n<LinearLayout xmlns:android="http://schemas.android.com/apk/res/android"\n'
              '    android:layout_width="match_parent"\n    android:layout_height="match_parent"\n'
              '    android:orientation="vertical"\n    android:padding="48dp"\n    android:background="#FF10161E">\n'
              + ''.join(body) + '</LinearLayout>\n')
        for vid in views:
            have.add(('id', vid))
    elif t == 'string':
        k = string_args.get(n, 0)
        text = 'http://localhost/' + n[4:] if n.startswith('uri_') else esc(words(n))
        new['strings.xml'].append('<string name="%s">%s%s</string>' % (n, text, ''.join(' %%%d$s' % (i + 1) for i in range(k))))
    elif t == 'plurals':
        new['strings.xml'].append('<plurals name="%s"><item quantity="one">%%d %s</item><item quantity="other">%%d %s</item></plurals>'
                                  % (n, words(n), words(n)))
    elif t == 'dimen':
        new['dimens.xml'].append('<dimen name="%s">%s</dimen>' % (n, '24dp'))
    elif t == 'integer':
        v = 300 if re.search(r'duration|delay|time|ms', n) else 1
        new['integers.xml'].append('<integer name="%s">%d</integer>' % (n, v))
    elif t == 'bool':
        new['integers.xml'].append('<bool name="%s">false</bool>' % n)
    elif t == 'color':
        new['colors.xml'].append('<color name="%s">%s</color>' % (n, color_for(n)))
    elif t == 'array':
        new['arrays.xml'].append('<string-array name="%s"><item>%s 1</item><item>%s 2</item></string-array>' % (n, words(n), words(n)))
    elif t == 'style':
        parent = 'android:Theme.DeviceDefault.Dialog' if 'Dialog' in n else 'android:Theme.DeviceDefault.NoActionBar'
        new['styles.xml'].append('<style name="%s" parent="%s" />' % (n.replace('_', '.'), parent))
    elif t == 'drawable':
        os.makedirs(os.path.join(RES, 'drawable'), exist_ok=True)
        png(os.path.join(RES, 'drawable', n + '.png'), color_for(n))
    elif t in ('animator', 'anim'):
        x = '100%p' if 'in' in n.split('_') else '0'
        write(os.path.join(RES, t, n + '.xml'), '<?xml version="1.0" encoding="utf-8"?>\n'
              + ('<objectAnimator xmlns:android="http://schemas.android.com/apk/res/android"\n    android:propertyName="alpha"\n'
                 '    android:valueFrom="%s"\n    android:valueTo="%s"\n    android:duration="300" />\n' % (('0', '1') if 'in' in n else ('1', '0'))
                 if t == 'animator' else
                 '<alpha xmlns:android="http://schemas.android.com/apk/res/android"\n    android:fromAlpha="0" android:toAlpha="1"\n    android:duration="300" />\n'))
    elif t == 'raw' and 'config' not in n:
        os.makedirs(os.path.join(RES, 'raw'), exist_ok=True)
        wav(os.path.join(RES, 'raw', n + '.wav'))
    else:
        continue
    have.add((t, n))
for f, e in new.items():
    append_values(f, e)

# ids that code uses and no layout declares
# every pinned id is declared in values too (aapt refuses a public id that only a layout's @+id makes)
declared = set(re.findall(r'<item type="id" name="(\w+)"', ''.join(open(f).read() for f in glob.glob(RES + '/values/*.xml'))))
for (t, n) in uses:
    if t == 'id' and ('id', n) in ids:
        have.add(('id', n))
append_values('ids.xml', ['<item type="id" name="%s" />' % n for (t, n) in sorted(have)
                          if t == 'id' and n not in declared and ('id', n) in ids])

# --- public.xml ------------------------------------------------------------------------------------------
pub = []
for (t, n) in sorted(have):
    key = (t, n)
    if key in ids:
        pub.append('    <public type="%s" name="%s" id="0x%08x" />' % (t, n if t != 'style' else n.replace('_', '.'), ids[key]))
write(os.path.join(RES, 'values', 'public.xml'),
      '<?xml version="1.0" encoding="utf-8"?>\n<!-- Written by .ci/resources.py: pins each resource to the id of the committed R class. -->\n'
      '<resources>\n' + '\n'.join(pub) + '\n</resources>\n')
print('pinned', len(pub))
