#!/usr/bin/env bash
# Android part of the Maven build: puts each AAR's classes on the class paths, then has Debian's
# aapt make the resource package and the R classes of the app, its libraries and com.yf.common.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/test-classes $t/aar $t/generated-sources/r
res=() pkgs=com.yf.common
for aar in $t/aars/main/*.aar $t/aars/test/*.aar; do
  name=$(basename "$aar" .aar)
  out=$t/classes
  [ -e "$t/aars/main/$name.aar" ] || out=$t/test-classes
  [ "$aar" = "$t/aars/test/$name.aar" ] && [ "$out" = $t/classes ] && continue
  dir=$t/aar/$name
  if [ ! -d "$dir" ]; then
    unzip -qo "$aar" -d "$dir"
    # aapt 1 reads <id name="x"/> only as <item type="id" name="x"/>
    grep -rl '<id name=' "$dir" --include='*.xml' | xargs -r sed -i 's/<id name="\([^"]*\)"[^/]*\/>/<item type="id" name="\1"\/>/g' || true
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out"; fi
  done
  [ "$out" = $t/classes ] || continue
  if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then res+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f --auto-add-overlay --non-constant-id -m -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  -J $t/generated-sources/r --extra-packages "$pkgs" -F $t/resources.ap_
# The committed R classes keep their ids; they are compiled from src/main/java.
rm -f $t/generated-sources/r/com/ky/toolbox/R.java $t/generated-sources/r/androidx/recyclerview/R.java \
  $t/generated-sources/r/coil/base/R.java
