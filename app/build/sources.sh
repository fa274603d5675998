#!/bin/bash
# Copies the first-commit sources that are built into <target>/src-main, leaving out the
# files listed in <app>/not-built.txt (one path under src/main/java a line, # for comments).
set -e
base="$1"; target="$2"
root="$(cd "$base/.." && pwd)"
out="$target/src-main"
rm -rf "$out"; mkdir -p "$out"
grep -v -E '^[[:space:]]*(#|$)' "$base/not-built.txt" | sed 's#^src/main/java/##' > "$target/not-built.lst" || true
(cd "$root/src/main/java" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##' \
  | grep -v -x -F -f "$target/not-built.lst" | while read -r f; do
    mkdir -p "$out/$(dirname "$f")"; cp "$f" "$out/$f"; done)
