#!/usr/bin/env bash
# Unpacks the AndroidX/lottie AARs onto the class path and makes R with Debian's aapt.
# $1: Maven's target folder. Called by exec-maven-plugin in generate-sources.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
out=$target/generated-sources/aapt
mkdir -p "$out" "$target/classes" "$target/test-classes"
res_args=()
packages=
for kind in main test; do
  dest=$target/classes
  [ "$kind" = test ] && dest=$target/test-classes
  for aar in "$target"/aar/$kind/*.aar; do
    [ -e "$aar" ] || continue
    dir=$target/aar/$kind/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
      for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -e "$jar" ] && unzip -qo "$jar" -d "$dest"
      done
      rm -f "$dest/META-INF/MANIFEST.MF"
    fi
    if [ "$kind" = main ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      res_args+=(-S "$dir/res")
      packages=${packages:+$packages:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    fi
  done
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -S "$base/src/main/res" "${res_args[@]}" \
  -J "$out" --extra-packages "$packages" -F "$target/app-resources.ap_"
