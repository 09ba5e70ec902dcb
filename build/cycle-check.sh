#!/bin/bash
# Compiles all of src/main/java with the stand-ins (the start's cycle included) and prints the
# errors that concern the given files' classes (default: the cycle gaps listed in ../cycb.txt).
# Run `mvn -B -q compile` first: the class path and R come from it.
cd "$(dirname "$0")/.."
cp=/tmp/cycb-cp.txt
[ -s $cp ] || mvn -B -q dependency:build-classpath -Dmdep.outputFile=$cp >/dev/null
rm -rf /tmp/cycb-out && mkdir -p /tmp/cycb-out
find src/main/java -name '*.java' > /tmp/cycb-files.txt
javac -proc:none -nowarn -Xmaxerrs 100000 -encoding UTF-8 --release 17 \
  -cp "target/classes:$(cat $cp)" -sourcepath src/main/java:stubs:target/generated-sources/aapt \
  -d /tmp/cycb-out @/tmp/cycb-files.txt > /tmp/cycb-javac.txt 2>&1
grep -c ': error:' /tmp/cycb-javac.txt
