# Prints the errors of the last build/compile-all.sh run (/tmp/compile-all-javac.txt) that name one of the
# given classes (simple names) in their text: missing members (location) and mismatches.
import re, sys
names = sys.argv[1:]
blocks = re.split(r'\n(?=\S+\.java:\d+: error:)', open('/tmp/compile-all-javac.txt').read())
for block in blocks:
    if any(re.search(r'\b' + re.escape(n) + r'\b', block) for n in names):
        print(block[:500])
        print('----')
