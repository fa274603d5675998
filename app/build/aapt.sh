#!/bin/bash
# Links the app's and the libraries' resources with Debian's aapt, generates the R classes
# and the Robolectric test config. Args: <app module dir> <target dir> <framework-res.apk>
set -e
base="$1"; target="$2"; framework="$3"
root="$(cd "$base/.." && pwd)"
aars="$target/aar"
rm -rf "$aars" "$target/generated-sources/r"
mkdir -p "$aars" "$target/generated-sources/r" "$target/aar-test-classes"

extra=()
resdirs=()
for aar in "$target"/aar-files/main/*.aar; do
  [ -e "$aar" ] || continue
  name="$(basename "$aar" .aar)"
  dir="$aars/$name"
  mkdir -p "$dir"
  unzip -q -o "$aar" 'res/*' 'R.txt' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
  if [ -d "$dir/res" ]; then
    # aapt v1 does not know the aapt2 shorthand <id name="..."/> nor non-positional formats
    find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#(<string name="[^"]*")>"([^"<]*)</string>#\1>\2</string>#g' \
      -e 's#(<string name="[^"]*")(>[^<]*%s[^<]*%s)#\1 formatted="false"\2#g' {} +
    # nor ids that a layout names before it declares them
    find "$dir/res" -path '*layout*' -name '*.xml' -exec sed -i -E 's#="@id/#="@+id/#g' {} +
    resdirs+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    pkg="$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    [ -n "$pkg" ] && extra+=("$pkg")
  fi
done

# Test-scope AARs (androidx.test): their classes go to aar-test-classes for surefire
for aar in "$target"/aar-files/test/*.aar; do
  [ -e "$aar" ] || continue
  tmp="$(mktemp -d)"
  unzip -q -o "$aar" 'classes.jar' -d "$tmp" 2>/dev/null || true
  [ -f "$tmp/classes.jar" ] && unzip -q -o "$tmp/classes.jar" -x 'META-INF/MANIFEST.MF' -d "$target/aar-test-classes"
  rm -rf "$tmp"
done

packages="$(printf '%s\n' "${extra[@]}" | sort -u | grep -v '^uz\.onlinetaxi\.client$' | paste -sd: -)"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${resdirs[@]}" \
  -A "$root/src/main/assets" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$packages"

conf="$target/generated-test-resources/robolectric/com/android/tools"
mkdir -p "$conf"
cat > "$conf/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=uz.onlinetaxi.client
PROPS
