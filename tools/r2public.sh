#!/usr/bin/env bash
# r2public.sh R.java names.txt > public.xml
# Turns the committed R.java (fields like `public static final int app_name=0x7f120003;`, hex or
# decimal) into aapt v1 <public> pins. names.txt holds "type name" pairs as aapt dump resources
# prints them (real names, e.g. style Base.Theme.AppCompat) so that R's Base_Theme_AppCompat maps
# back to the dotted name; fields with no such resource (other library versions) are skipped.
set -euo pipefail
sed -nE 's/.*static( final)? class ([A-Za-z_][A-Za-z0-9_]*).*/C \2/p
         s/.*static( final)? int ([A-Za-z_][A-Za-z0-9_]*)[[:space:]]*=[[:space:]]*(0x[0-9a-fA-F]+|[0-9]+)[[:space:]]*;.*/F \2 \3/p' "$1" |
awk -v names="$2" '
BEGIN {
  while ((getline l < names) > 0) { split(l, a, " "); u = a[2]; gsub(/\./, "_", u); real[a[1] " " u] = a[2] }
  print "<?xml version=\"1.0\" encoding=\"utf-8\"?>"; print "<resources>"
}
$1 == "C" { type = $2; next }
$1 == "F" && type != "styleable" {
  id = $3; if (id !~ /^0x/) id = sprintf("0x%08x", id + 0); else id = tolower(id)
  k = type " " $2
  if (k in real) {
    # ids made by @+id in layouts are not defined yet when aapt v1 checks public.xml: define them
    if (type == "id") printf "  <item type=\"id\" name=\"%s\"/>\n", real[k]
    printf "  <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", type, real[k], id; n++
  }
  else { miss++; if (miss <= 20) printf "r2public: no resource %s/%s in the build, not pinned\n", type, $2 > "/dev/stderr" }
}
END { print "</resources>"; printf "r2public: %d ids pinned, %d skipped\n", n, miss > "/dev/stderr" }'
