#!/bin/bash
# Compiles the start cycle with every file that it reaches (build/cycle-closure.py) against the
# built includes (target/classes), as the build will once the cycle is in the pom includes.
# Prints the error count and the count per file; the errors are kept in /tmp/cc-<checkout folder>-javac.txt.
# Run `mvn -B -q compile` first: the class path and R come from it.
cd "$(dirname "$0")/.."
t=/tmp/cc-$(basename "$PWD")
cp=$t-cp.txt
[ -s $cp ] || mvn -B -q dependency:build-classpath -Dmdep.outputFile=$cp >/dev/null
rm -rf $t-out && mkdir -p $t-out $t-empty
python3 build/cycle-closure.py | sed 's|^|src/main/java/|' > $t-files.txt
javac -XDshould-stop.ifError=FLOW -nowarn -Xmaxerrs 100000 -encoding UTF-8 --release 17 \
  -cp "target/classes:$(cat $cp)" -sourcepath $t-empty -d $t-out @$t-files.txt > $t-javac.txt 2>&1
grep -c ': error:' $t-javac.txt
grep ': error:' $t-javac.txt | cut -d: -f1 | sort | uniq -c | sort -rn
