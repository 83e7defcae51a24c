#!/usr/bin/env bash
# Local check, not used by the build: runs aapt for R, then compiles every source
# (no excludes) into target/full-NAME; the errors go to target/full-NAME-errors.txt.
# Usage: bash build/fullcompile.sh [NAME]
set -u
cd "$(dirname "$0")/.."
n="${1:-me}"
out="target/full-$n"
[ -f target/cp.txt ] || mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test >/dev/null
[ -d target/aar-x ] || mvn -B -q generate-sources >/dev/null
if [ ! -d target/aar-classes ]; then
  mkdir -p target/aar-classes
  for d in target/aar-x/*/; do
    case "$d" in *androidx.test*) continue ;; esac
    for j in "$d"classes.jar "$d"libs/*.jar; do [ -f "$j" ] && (cd target/aar-classes && jar xf "$OLDPWD/$j"); done
  done
fi
rm -rf "$out"; mkdir -p "$out/classes" "$out/r"
res=(); pk=()
for d in target/aar-x/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res"); pk+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  -J "$out/r" --extra-packages "$(IFS=:; echo "${pk[*]}")" > "$out-errors.txt" 2>&1 || { echo "aapt failed:"; cat "$out-errors.txt"; exit 1; }
rm -f "$out/r/com/wellano/chat/carfriend_hj/Manifest.java"
find src/main/java stubs/java "$out/r" -name '*.java' > "$out/sources.txt"
javac -nowarn -encoding UTF-8 --release 8 -proc:none -Xmaxerrs 100000 -d "$out/classes" \
  -cp "target/aar-classes:$(cat target/cp.txt)" @"$out/sources.txt" >> "$out-errors.txt" 2>&1
echo "$(grep -c ': error:' "$out-errors.txt") errors in target/full-$n-errors.txt"
