#!/usr/bin/env bash
# Compiles ALL of src/main/java plus stubs (the start cycle included) against the build's class
# path, to see which errors remain once the cycle comes in. Run `mvn -B -q compile` first.
# Usage: build/cyclea-check.sh [out.txt]   (errors go to out.txt, default /tmp/cyca-errors.txt)
# Then: build/cyclea-errors.py out.txt classes.txt   lists the errors naming any class of the list
# (dotted names below com.drarovel.all_in_one, one a line), and build/cyclea-members.py out.txt
# [-v] [Class...] the members missing on each class, with the files that call them.
set -uo pipefail
cd "$(dirname "$0")/.."
out=${1:-/tmp/cyca-errors.txt}
mvn -B -q dependency:build-classpath -Dmdep.outputFile=/tmp/cyca-cp.txt >/dev/null 2>&1
cp=target/classes:$(cat /tmp/cyca-cp.txt)
# Served libraries that only the cycle's classes use, when the local repository has them.
for jar in ~/.m2/repository/com/google/dagger/dagger/2.28.3/dagger-2.28.3.jar \
           ~/.m2/repository/javax/inject/javax.inject/1/javax.inject-1.jar \
           ~/.m2/repository/io/reactivex/rxjava2/rxjava/2.2.21/rxjava-2.2.21.jar; do
  [ -f "$jar" ] && cp=$cp:$jar
done
rm -rf /tmp/cyca-out && mkdir -p /tmp/cyca-out
find src/main/java stubs -name '*.java' > /tmp/cyca-files.txt
javac -J-Xmx4g -cp "$cp" -sourcepath src/main/java:stubs:target/generated-sources/aapt -d /tmp/cyca-out \
  -proc:none -XDshould-stop.ifError=FLOW -nowarn -Xmaxerrs 100000 -encoding UTF-8 @/tmp/cyca-files.txt > "$out" 2>&1
grep -c ': error:' "$out"
