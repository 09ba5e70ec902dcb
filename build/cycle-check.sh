#!/bin/bash
# Compiles ALL of src/main/java with the stand-ins into /tmp/cycb-out and prints the error count;
# the errors are kept in /tmp/cycb-javac.txt. With class names as arguments it then prints the errors that name them
# (build/cycle-uses.py), e.g. build/cycle-check.sh FareActivity ModelCheckOut.
# Run `mvn -B -q compile` first: the class path and R come from it.
cd "$(dirname "$0")/.."
cp=/tmp/cycb-cp.txt
[ -s $cp ] || mvn -B -q dependency:build-classpath -Dmdep.outputFile=$cp >/dev/null
rm -rf /tmp/cycb-out && mkdir -p /tmp/cycb-out
find src/main/java -name '*.java' > /tmp/cycb-files.txt
javac -XDshould-stop.ifError=FLOW -nowarn -Xmaxerrs 100000 -encoding UTF-8 --release 17 \
  -cp "target/classes:$(cat $cp)" -sourcepath src/main/java:stubs:target/generated-sources/aapt \
  -d /tmp/cycb-out @/tmp/cycb-files.txt > /tmp/cycb-javac.txt 2>&1
grep -c ': error:' /tmp/cycb-javac.txt
[ $# -eq 0 ] || python3 build/cycle-uses.py "$@"
