#!/bin/bash
# Compiles ALL of src/main/java with the stand-ins into /tmp/compile-all-out and prints the error count;
# the errors are kept in /tmp/compile-all-javac.txt. With class names as arguments it then prints the errors that name them
# (build/errors-naming.py), e.g. build/compile-all.sh FareActivity ModelCheckOut.
# Run `mvn -B -q compile` first: the class path and R come from it.
cd "$(dirname "$0")/.."
cp=/tmp/compile-all-cp.txt
[ -s $cp ] || mvn -B -q dependency:build-classpath -Dmdep.outputFile=$cp >/dev/null
rm -rf /tmp/compile-all-out && mkdir -p /tmp/compile-all-out
find src/main/java -name '*.java' > /tmp/compile-all-files.txt
javac -XDshould-stop.ifError=FLOW -nowarn -Xmaxerrs 100000 -encoding UTF-8 --release 17 \
  -cp "target/classes:$(cat $cp)" -sourcepath src/main/java:stubs:target/generated-sources/aapt \
  -d /tmp/compile-all-out @/tmp/compile-all-files.txt > /tmp/compile-all-javac.txt 2>&1
grep -c ': error:' /tmp/compile-all-javac.txt
[ $# -eq 0 ] || python3 build/errors-naming.py "$@"
