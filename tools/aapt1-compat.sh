#!/usr/bin/env bash
# aapt1-compat.sh RES_DIR: edit an unpacked AAR's res/ in place so that aapt v1, compiling
# against the API 29 framework-res.apk, accepts what aapt2 accepted. Each rule is a no-op on
# libraries that don't need it.
set -euo pipefail
res=$1
MAX_API=${MAX_API:-29}   # API level of framework-res.apk given to aapt -I

# 1. drop configurations for API levels above the framework we link against (values-v31,
#    color-v31 ...: @android:color/system_accent1_600, android:lStar, ...). At run time the
#    lower-API variants are used instead.
for dir in "$res"/*-v[0-9]*; do
  [ -d "$dir" ] || continue
  v=${dir##*-v}
  case "$v" in *[!0-9]*) continue ;; esac
  if [ "$v" -gt "$MAX_API" ]; then rm -rf "$dir"; fi
done

find "$res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
  # 2. <attr name="android:foo" format="..."/> in a declare-styleable: aapt v1 reads a format on
  #    a framework attr as a second definition ("Attribute android:foo has already been defined")
  s/(<attr\b[^>]*?)\s+format="[^"]*"([^>]*?\bname="android:)/$1$2/g;
  s/(<attr\b[^>]*?\bname="android:[^"]*")\s+format="[^"]*"/$1/g;
  # 3. aapt2 shorthand <id name="x"/> -> <item type="id" name="x"/>
  s/<id(\s[^>]*?)\s*\/>/<item type="id"$1\/>/g;
  # 4. android:lStar (API 31) in a declare-styleable becomes a private attr android_lStar: the R
  #    field keeps its name (ColorStateListItem_android_lStar), the value is simply never set
  s/<attr\s+name="android:lStar"\s*\/>/<attr name="android_lStar" format="float"\/>/g;
  # 5. aapt2 takes a fraction in <dimen>; aapt v1 wants it spelled as an item of format fraction
  s/<dimen\s+name="([^"]+)"\s*>\s*([-0-9.]+%p?)\s*<\/dimen>/<item name="$1" type="dimen" format="fraction">$2<\/item>/g;
'
# 6. android:lStar="..." on color state list items (API 31): drop the attribute
{ grep -rlZ "android:lStar=" "$res" || true; } | xargs -0 -r perl -pi -e 's/\s+android:lStar="[^"]*"//g'

# 7. aapt2 <macro name="m">value</macro>: inline every @macro/m, then drop the macros
if grep -rqs '<macro' "$res"; then
  perl -0e '
    my %m; my @files = @ARGV;
    for my $f (@files) { open my $h, "<", $f or die; local $/; my $s = <$h>;
      while ($s =~ /<macro\s+name="([^"]+)"\s*>(.*?)<\/macro>/gs) { $m{$1} = $2 } }
    for my $k (keys %m) { for (1..5) { $m{$k} =~ s/\@macro\/([A-Za-z0-9_.]+)/exists $m{$1} ? $m{$1} : die "macro $1?"/ge } }
    for my $f (@files) { open my $h, "<", $f or die; local $/; my $s = <$h>; my $o = $s;
      $s =~ s/[ \t]*<macro\s+name="[^"]+"\s*>.*?<\/macro>[ \t]*\n?//gs;
      $s =~ s/\@macro\/([A-Za-z0-9_.]+)/exists $m{$1} ? $m{$1} : die "unknown macro $1 in $f\n"/ge;
      if ($s ne $o) { open my $w, ">", $f or die; print $w $s } }
  ' $(find "$res" -name '*.xml')
fi

# 8. forward references: aapt2 lets a layout use @id/x before the @+id/x that defines it, aapt v1
#    does not; @+id/ at every use is harmless
find "$res" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r perl -pi -e 's/"\@id\//"\@+id\//g'
