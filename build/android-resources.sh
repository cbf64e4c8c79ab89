#!/usr/bin/env bash
# Run by Maven at generate-sources. Maven puts no AAR on a class path, so this unpacks the classes of
# each AAR into target/classes (test-only AARs into target/test-classes), then compiles the
# library's resources with the AARs' ones by Debian's aapt into the R classes and the resource
# package that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
main_res=src/main/res
manifest=src/main/AndroidManifest.xml
framework=/usr/share/android-framework-res/framework-res.apk

unpack_classes() { # $1: aar, $2: class folder
  local tmp
  tmp=$(mktemp -d)
  unzip -q -o "$1" 'classes.jar' 'libs/*.jar' -d "$tmp" 2>/dev/null || true
  for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qq -o "$jar" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' \
      'META-INF/versions/*' -d "$2" 2>&1 | { grep -v 'caution: excluded' || true; }
  done
  rm -rf "$tmp"
}

mkdir -p "$target/classes" "$target/test-classes" "$target/aar-res" "$target/generated-sources/r"
res_args=(-S "$main_res")
packages=()
for aar in "$target"/aars/main/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar-res/$name"
  if [ ! -d "$dir" ]; then
    unpack_classes "$aar" "$target/classes"
    mkdir -p "$dir"
    unzip -q -o "$aar" 'res/*' 'R.txt' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
    if [ -d "$dir/res" ]; then
      # aapt v1 reads neither these newer forms nor forward @id references in layouts.
      find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e '
        s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
        s/<attr format="[^"]*" (name="android:[^"]+")/<attr $1/g;
        s/(<attr name="android:[^"]+")\s+format="[^"]*"/$1/g;
        s/<dimen name="([^"]+)">([0-9.]+%)<\/dimen>/<item type="dimen" format="fraction" name="$1">$2<\/item>/g;
      ' {} +
      find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
  fi
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
for aar in "$target"/aars/test/*.aar; do
  [ -f "$target/aars/main/$(basename "$aar")" ] && continue
  unpack_classes "$aar" "$target/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt_package() { # $1: R source folder, then the resource folders
  local out=$1
  shift
  aapt package -f -m --auto-add-overlay --non-constant-id --no-crunch -M "$manifest" -I "$framework" \
    "$@" --extra-packages "$extra" -J "$out" -F "$target/resources.ap_"
}
# The library's R; the tests get their own, with the test layouts, and the resource package to match.
aapt_package "$target/generated-sources/r" "${res_args[@]}"
mkdir -p "$target/generated-test-sources/r"
aapt_package "$target/generated-test-sources/r" -S src/test/res "${res_args[@]}"

config="$target/test-classes/com/android/tools"
mkdir -p "$config"
cat > "$config/test_config.properties" <<EOF
android_merged_manifest=$PWD/$manifest
android_resource_apk=$PWD/$target/resources.ap_
android_custom_package=ru.tinkoff.dolyame.sdk
EOF
