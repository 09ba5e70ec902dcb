#!/usr/bin/env bash
# Android part of the Maven build (run by antrun in generate-sources), from the project's folder:
# unpacks the AARs that maven-dependency-plugin copied to target/aars (their classes go into
# target/classes), links src/main/res with the AARs' res through Debian's aapt into
# target/resources.apk (which Robolectric loads), and writes R for the app and for each library
# package whose resources are used. R2 carries the values of R for the files that read ids under
# that name.
set -euo pipefail
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
t=target
gen=$t/generated-sources/aapt
rm -rf "$gen" "$t/gen-res"
mkdir -p "$t/aar" "$t/classes" "$gen" "$t/gen-res/values"

res_args=()
packages=()
for aar in "$t"/aars/*.aar; do
  [ -e "$aar" ] || continue
  dir=$t/aar/$(basename "$aar" .aar)
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # aapt v1 rejects format= on android: attributes inside declare-styleable.
    [ ! -d "$dir/res" ] || find "$dir/res" -path '*/values*/*.xml' -exec perl -pi -e \
      's/<attr\s+format="[^"]*"\s+name="(android:[^"]*)"/<attr name="$1"/g; s/<attr\s+name="(android:[^"]*)"\s+format="[^"]*"/<attr name="$1"/g' {} +
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$t/classes" -x 'META-INF/*' || [ $? -eq 11 ]; fi
  done
  if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done

# aapt v1 cannot resolve @id/x before its @+id/x: declare every app id up front.
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' src/main/res 2>/dev/null | sed 's#@+id/##' | sort -u |
    sed 's#.*#    <item type="id" name="&"/>#'
  echo '</resources>'
} > "$t/gen-res/values/ids.xml"

extra=$(IFS=:; echo "${packages[*]:-}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res -S "$t/gen-res" "${res_args[@]}" \
  ${extra:+--extra-packages "$extra"} \
  -J "$gen" -F "$t/resources.apk"

# R2 (a copy of R) for the app package.
r=$gen/com/drarovel/all_in_one/R.java
sed 's/^public final class R {/public final class R2 {/' "$r" > "${r%R.java}R2.java"
