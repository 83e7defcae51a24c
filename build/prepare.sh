#!/usr/bin/env bash
# Unpacks the aars that Maven copied to target/aar, puts their classes on the class path,
# makes R and target/resources.ap_ with aapt, and tells Robolectric where they are.
set -euo pipefail
framework="$1"
top=$(pwd)
t="${2:-$top/target}"
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/aar-x"
res_args=()
packages=()
for aar in "$t"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$t/aar-x/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    case "$name" in androidx.test.*) dest="$t/test-classes" ;; *) dest="$t/classes" ;; esac
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$j" ] && (cd "$dest" && jar xf "$j")
    done
    rm -rf "$t/classes/META-INF" "$t/test-classes/META-INF"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
manifest="$top/src/main/AndroidManifest.xml"
assets=()
[ -d "$top/src/main/assets" ] && assets=(-A "$top/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
rm -rf "$t/generated-sources/r"; mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$manifest" -I "$framework" \
  -S "$top/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -J "$t/generated-sources/r" --extra-packages "$extra" -F "$t/resources.ap_"
# the first commit holds Manifest.java
rm -f "$t/generated-sources/r/com/wellano/chat/carfriend_hj/Manifest.java"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$t/resources.ap_
android_custom_package=com.wellano.chat.carfriend_hj
PROPS
