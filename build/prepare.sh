#!/usr/bin/env bash
# Unpacks the AAR dependencies and makes R classes and the resource apk with aapt,
# then tells Robolectric where they are. Run by Maven at generate-sources.
# $1: the compile-scope AARs, $2: the test-scope AARs (both ':'-separated).
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
rm -rf "$out/aar" "$out/generated-sources/r"
mkdir -p "$out/aar" "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"
n=0; res=(); pkgs=(com.android.base com.lzy.ninegrid com.taopao.rxareaselect com.hh.timeselector com.xys.libzxing com.luck.picture.lib)
IFS=: read -r -a aars <<<"${1:-}"
for a in "${aars[@]}"; do
  [ -n "$a" ] || continue
  n=$((n + 1)); d="$out/aar/$n"; mkdir -p "$d"
  unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out/classes"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out/classes"; done
  if [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
IFS=: read -r -a taars <<<"${2:-}"
for a in "${taars[@]}"; do
  [[ -n "$a" && ":${1:-}:" != *":$a:"* ]] || continue
  n=$((n + 1)); d="$out/aar/$n"; mkdir -p "$d"
  unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out/test-classes"
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M AndroidManifest.xml -S src/main/res "${res[@]}" \
  $( [ -d src/main/assets ] && echo "-A src/main/assets" ) \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J "$out/generated-sources/r" -F "$out/resources.ap_"
cat >"$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/AndroidManifest.xml
android_resource_apk=$PWD/$out/resources.ap_
android_custom_package=com.ralderia.merchant.android
PROPS
