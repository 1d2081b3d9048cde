#!/usr/bin/env python3
"""Prints a public.xml that pins every resource the app defines (in the res dir given) under a name of one of
the committed library R classes to that class's number, so the generated R and those classes agree.
aapt v1 cannot pin attr and anim to their committed type numbers (attr must be type 0x01), so they are left out."""
import glob, os, re, sys

res = sys.argv[1]
PIN = {'color', 'dimen', 'drawable', 'id', 'layout', 'mipmap', 'raw', 'string', 'style'}
COMMITTED = ['com/weldator/dwewq/R.java', 'com/weldator/basicres/R.java',
             'com/altavik/android/widget/filter/R.java', 'com/common/adlibrary/R.java']
numbers = {}
for path in COMMITTED:
    kind = None
    for line in open(os.path.join('src/main/java', path), encoding='utf-8'):
        m = re.search(r'static final class (\w+)', line)
        if m:
            kind = m.group(1)
        m = re.search(r'public static int (\w+) = (\d+);', line)
        if m and kind in PIN:
            old = numbers.setdefault((kind, m.group(1)), int(m.group(2)))
            if old != int(m.group(2)):
                print('public.py: %s/%s has two numbers' % (kind, m.group(1)), file=sys.stderr)

defined = set()
for f in glob.glob(os.path.join(res, '*', '*')):
    folder = os.path.basename(os.path.dirname(f)).split('-')[0]
    if folder != 'values':
        defined.add((folder, os.path.basename(f).split('.')[0]))
    if f.endswith('.xml'):
        text = open(f, encoding='utf-8').read()
        defined.update(('id', n) for n in re.findall(r'"@\+id/(\w+)"', text))
        for tag, attrs in re.findall(r'<(\w+)\s([^>]*)>', text):
            name = re.search(r'\bname="([^"]+)"', attrs)
            kind = re.search(r'\btype="(\w+)"', attrs)
            if name and tag != 'public':
                t = kind.group(1) if tag == 'item' and kind else tag
                defined.add((t, name.group(1).replace('.', '_')))

print('<?xml version="1.0" encoding="utf-8"?>\n<resources>')
for (kind, name), number in sorted(numbers.items()):
    if (kind, name) in defined:
        if kind == 'id':  # aapt v1 pins an id only when a values file declares it, not a layout's @+id
            print('    <item type="id" name="%s"/>' % name)
        print('    <public type="%s" name="%s" id="0x%08x"/>' % (kind, name, number))
print('</resources>')
