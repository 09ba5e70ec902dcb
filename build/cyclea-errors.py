#!/usr/bin/env python3
"""Groups javac's errors from build/cyclea-check.sh: prints those naming the given classes
(simple or dotted names, one per line in a list file) as missing or as the location/type concerned."""
import re, sys
errs, cur = [], None
for line in open(sys.argv[1], errors='replace'):
    m = re.match(r'^(\S+\.java):(\d+): error: (.*)$', line)
    if m:
        cur = {'file': m.group(1), 'line': int(m.group(2)), 'msg': m.group(3), 'more': []}
        errs.append(cur)
    elif cur is not None:
        cur['more'].append(line.rstrip('\n'))
names = [l.strip() for l in open(sys.argv[2]) if l.strip()] if len(sys.argv) > 2 else []
simple = {n.split('.')[-1] for n in names}
mode = sys.argv[3] if len(sys.argv) > 3 else 'mine'
def concerns(e):
    text = e['msg'] + '\n' + '\n'.join(e['more'][2:] if len(e['more'])>2 else e['more'])
    for s in simple:
        if re.search(r'\b%s\b' % re.escape(s), e['msg']) or any(
                re.search(r'(symbol|location):.*\b%s\b' % re.escape(s), l) for l in e['more']):
            return True
    return False
for e in errs:
    if (mode == 'mine') == concerns(e):
        print('%s:%d: %s' % (e['file'].replace('src/main/java/com/drarovel/all_in_one/', ''), e['line'], e['msg']))
        for l in e['more']:
            if l.strip().startswith(('symbol', 'location', 'required', 'found', 'reason')):
                print('    ' + l.strip())
