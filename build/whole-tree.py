# Compiles the whole source tree (src/main/java with the stand-ins and R) as the build would, leaving
# out each file that has errors and then each file that needs a left-out one, until the rest
# compiles. Prints the files left out, each with its first error. Run `mvn -B -q compile` first.
import os, re, subprocess, sys
os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
cp = '/tmp/whole-tree-cp.txt'
if not os.path.exists(cp):
    subprocess.run(['mvn', '-B', '-q', 'dependency:build-classpath', '-Dmdep.outputFile=' + cp], check=True)
def java_files(root):
    return [os.path.join(d, f) for d, _, fs in os.walk(root) for f in fs if f.endswith('.java')]
fixed = java_files('stubs') + java_files('target/generated-sources/aapt')
tree = sorted(java_files('src/main/java'))
left = {}
while True:
    with open('/tmp/whole-tree-files.txt', 'w') as out:
        out.write('\n'.join(fixed + [f for f in tree if f not in left]) + '\n')
    os.makedirs('/tmp/whole-tree-out', exist_ok=True)
    r = subprocess.run(['javac', '-XDshould-stop.ifError=FLOW', '-nowarn', '-Xmaxerrs', '100000', '-encoding', 'UTF-8',
                        '--release', '17', '-cp', 'target/classes:' + open(cp).read().strip(), '-sourcepath', '/tmp/whole-tree-empty',
                        '-d', '/tmp/whole-tree-out', '@/tmp/whole-tree-files.txt'], capture_output=True, text=True)
    errors = re.findall(r'^(\S+\.java):\d+: error: (.*)$', r.stdout + r.stderr, re.M)
    bad = {}
    for f, msg in errors:
        bad.setdefault(f, msg)
    if not bad:
        break
    for f, msg in bad.items():
        if f not in tree:
            print('ERROR outside src/main/java:', f, msg); sys.exit(1)
        left[f] = msg
for f in sorted(left):
    print(f[len('src/main/java/'):], '::', left[f])
print(len(left), 'of', len(tree), 'left out')
