#!/usr/bin/env python3
"""Writes a plain placeholder for each drawable that the code names and res/ lacks:
a small solid PNG whose colour comes from the name (so states and things differ),
or, for a *_selector, a state list of two solid shapes (pressed and normal)."""
import hashlib, os, re, struct, subprocess, sys, zlib

RES = "src/main/res"

def colour(name):
    h = hashlib.md5(name.encode()).digest()
    return tuple(60 + b % 160 for b in h[:3])

def png(path, rgb, size=48):
    raw = b"".join(b"\0" + bytes(rgb) * size for _ in range(size))
    def chunk(t, d):
        return struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d) & 0xffffffff)
    data = (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))
    with open(path, "wb") as f:
        f.write(data)

SELECTOR = """<?xml version="1.0" encoding="utf-8"?>
<!-- placeholder art: pressed and normal states in two colours -->
<selector xmlns:android="http://schemas.android.com/apk/res/android">
    <item android:state_pressed="true"><shape><solid android:color="#%02x%02x%02x" /></shape></item>
    <item android:state_selected="true"><shape><solid android:color="#%02x%02x%02x" /></shape></item>
    <item><shape><solid android:color="#%02x%02x%02x" /></shape></item>
</selector>
"""

def main():
    names = set()
    for root in ("src/main/java",):
        for d, _, fs in os.walk(root):
            for f in fs:
                if f.endswith(".java"):
                    names |= set(re.findall(r"R\.drawable\.(\w+)", open(os.path.join(d, f), encoding="utf-8").read()))
    os.makedirs(RES + "/drawable", exist_ok=True)
    have = set()
    for d in os.listdir(RES):
        if d.startswith(("drawable", "mipmap")):
            have |= {os.path.splitext(f)[0] for f in os.listdir(os.path.join(RES, d))}
    for n in sorted(names - have):
        if n.endswith("selector") or "selector" in n:
            c = colour(n); p = colour(n + "_pressed")
            open(f"{RES}/drawable/{n}.xml", "w").write(SELECTOR % (p + p + c))
        else:
            png(f"{RES}/drawable/{n}.png", colour(n))
        print("placeholder", n)

main()
