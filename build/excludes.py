#!/usr/bin/env python3
"""Local tool: finds the source files that don't compile yet (iterating until the rest compiles)
and writes them into the compiler's <excludes> in pom.xml. Run after `bash build/fullcompile.sh excl`."""
import os, re, subprocess, sys

os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), ".."))
out = "target/full-excl"
cp = "target/aar-classes:" + open("target/cp.txt").read().strip()
roots = ["src/main/java", "stubs/java", out + "/r"]
files = sorted(os.path.join(d, f) for r in roots for d, _, fs in os.walk(r) for f in fs if f.endswith(".java"))
excluded = set()
while True:
    srcs = [f for f in files if f not in excluded]
    open(out + "/srcs.txt", "w").write("\n".join(srcs))
    subprocess.run(["rm", "-rf", out + "/c"]); os.makedirs(out + "/c")
    r = subprocess.run(["javac", "-nowarn", "-encoding", "UTF-8", "--release", "8", "-proc:none", "-Xmaxerrs", "100000",
                        "-d", out + "/c", "-cp", cp, "@" + out + "/srcs.txt"], capture_output=True, text=True)
    bad = {m for m in re.findall(r"^(\S+\.java):\d+: error", r.stderr, re.M)}
    print(len(srcs), "sources,", len(bad), "with errors", file=sys.stderr)
    if not bad:
        break
    excluded |= bad
rel = sorted(f.split("/java/", 1)[1] if f.startswith("src/main/java/") else f for f in excluded)
body = "".join("            <exclude>%s</exclude>\n" % f.replace("$$", "*") for f in rel if not f.startswith(("stubs/", out)))
stub_bad = [f for f in rel if f.startswith("stubs/")]
if stub_bad:
    print("stubs that don't compile (fix them, not excluded):", stub_bad, file=sys.stderr)
pom = open("pom.xml").read()
pom = re.sub(r"(<!-- EXCLUDES-BEGIN -->\n).*?(<!-- EXCLUDES-END -->)", lambda m: m.group(1) + body + m.group(2), pom, flags=re.S)
open("pom.xml", "w").write(pom)
print(len(rel), "excluded")
