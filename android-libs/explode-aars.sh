#!/bin/bash
# Unzips classes.jar and libs/*.jar of each AAR in $1 into the class directory $2.
set -e
src="$1"; out="$2"; tmp="$(mktemp -d)"
mkdir -p "$out"
for aar in "$src"/*.aar; do
  [ -e "$aar" ] || continue
  rm -rf "$tmp"/*
  unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' -d "$tmp" 2>/dev/null || true
  for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/MANIFEST.MF' -d "$out"
  done
done
rm -rf "$tmp"
