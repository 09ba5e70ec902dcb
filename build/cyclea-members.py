#!/usr/bin/env python3
"""From build/cyclea-check.sh's errors: the missing members, grouped by the class or variable type
they were looked up in, with the files calling them (files of the start cycle marked *).
Usage: cycle-members.py errors.txt [Class ...]  (only those classes when given)."""
import re, sys, collections
cycle = set()
for l in open('/work/shared/CYCLE.md'):
    if l.startswith('- '):
        cycle.add(l[2:].strip().replace('.', '/') + '.java')
errs, cur = [], None
for line in open(sys.argv[1], errors='replace'):
    m = re.match(r'^(\S+\.java):(\d+): error: (.*)$', line)
    if m:
        cur = [m.group(1), int(m.group(2)), m.group(3), []]
        errs.append(cur)
    elif cur:
        cur[3].append(line.strip())
verbose = '-v' in sys.argv
want = set(a for a in sys.argv[2:] if a != '-v')
groups = collections.defaultdict(lambda: collections.defaultdict(set))
for f, l, msg, more in errs:
    loc = [x for x in more if x.startswith('location:')]
    sym = [x for x in more if x.startswith('symbol:')]
    if not (loc and sym):
        continue
    m = re.search(r'of type (\S+)$', loc[0]) or re.search(r'(?:class|interface) (\S+)$', loc[0])
    if not m:
        continue
    owner = m.group(1).split('<')[0]
    if want and owner.split('.')[-1] not in want:
        continue
    rel = f.split('all_in_one/', 1)[-1]
    where = rel.split('/')[-1][:-5] + ('*' if rel in cycle else '') + ':%d' % l
    if verbose and more:
        where += '  | ' + more[0][:160]
    groups[owner][sym[0].split(':', 1)[1].strip()].add(where)
for owner in sorted(groups):
    print('==', owner)
    for s in sorted(groups[owner]):
        print('   ', s, ' <- ', ('\n        ' if verbose else ' ').join(sorted(groups[owner][s])[:6]))
