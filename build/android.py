#!/usr/bin/env python3
"""Android build steps Maven has no plugin for, run in generate-sources.

1. Unpacks every AAR (copied into target/aar by maven-dependency-plugin) and puts its classes on the
   class path: into target/classes, or target/test-classes for androidx.test's AARs.
2. Pins the app's resource ids to the values in the R$*.java id tables (values/public.xml, for each
   resource that exists), then runs Debian's aapt 1 over the app's and the AARs' res/, writing R for
   every package into target/generated-sources/r and the resource apk Robolectric reads.
3. Writes com/android/tools/test_config.properties for Robolectric.
4. Builds the JNI stand-ins under stubs/native for this machine into target/native.
"""
import glob
import os
import re
import shutil
import subprocess
import zipfile
import xml.etree.ElementTree as ET

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, 'target')
MAIN = os.path.join(BASE, 'src', 'main')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
ANDROID_NS = '{http://schemas.android.com/apk/res/android}'


def unpack_aars():
    res_dirs, packages = [], []
    for archive in sorted(glob.glob(os.path.join(TARGET, 'aar', '**', '*.aar'), recursive=True)):
        aar = archive[:-4]
        with zipfile.ZipFile(archive) as z:
            z.extractall(aar)
        manifest = os.path.join(aar, 'AndroidManifest.xml')
        test = '/androidx/test/' in aar
        out = os.path.join(TARGET, 'test-classes' if test else 'classes')
        for jar in [os.path.join(aar, 'classes.jar')] + glob.glob(os.path.join(aar, 'libs', '*.jar')):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(out, [n for n in z.namelist() if not n.startswith('META-INF/')])
        res = os.path.join(aar, 'res')
        if not test and os.path.isdir(res) and os.listdir(res):
            res_dirs.append(res)
            packages.append(ET.parse(manifest).getroot().get('package'))
    return res_dirs, packages


def defined_resources(res):
    """(type, R field name) -> resource name, for every resource the app's res/ defines."""
    found = {}
    for folder in os.listdir(res):
        kind = folder.split('-')[0]
        for f in os.listdir(os.path.join(res, folder)):
            path = os.path.join(res, folder, f)
            if kind == 'values':
                for el in ET.parse(path).getroot():
                    t = el.get('type') if el.tag == 'item' else el.tag.replace('string-array', 'array')
                    if t and el.get('name') and t != 'declare-styleable':
                        found[(t, el.get('name').replace('.', '_'))] = el.get('name')
            else:
                found[(kind, f.split('.')[0])] = f.split('.')[0]
            if path.endswith('.xml'):
                for name in re.findall(r'@\+id/(\w+)', open(path, encoding='utf-8').read()):
                    found[('id', name)] = name
    return found


def write_public_xml(res, lib_res):
    """Pins every defined resource that an id table names. aapt 1 keeps type 0x01 for attr, so a
    table of that type byte (anim) can't be pinned and gets the id aapt gives it."""
    found = {}
    for r in reversed(lib_res):
        found.update(defined_resources(r))
    found.update(defined_resources(res))
    tables = glob.glob(os.path.join(MAIN, 'java', 'com', 'dorvevo', 'jtcamera', 'R$*.java'))
    tables.append(os.path.join(MAIN, 'java', 'com', 'google', 'android', 'material', 'R$drawable.java'))
    lines = []
    for table in sorted(tables):
        kind = os.path.basename(table)[2:-5]
        for name, value in re.findall(r'int (\w+) = (0x[0-9a-f]+|\d+);', open(table, encoding='utf-8').read()):
            if (kind, name) in found and (int(value, 0) >> 16) & 0xff != 0x01:
                lines.append(f'  <public type="{kind}" name="{found[(kind, name)]}" id="0x{int(value, 0):08x}"/>')
                if kind == 'id':
                    lines.append(f'  <item type="id" name="{name}"/>')
    with open(os.path.join(res, 'values', 'public.xml'), 'w', encoding='utf-8') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + '\n'.join(lines) + '\n</resources>\n')


def run_aapt(lib_res, packages):
    res = os.path.join(TARGET, 'res')
    shutil.rmtree(res, ignore_errors=True)
    shutil.copytree(os.path.join(MAIN, 'res'), res)
    write_public_xml(res, lib_res)
    gen = os.path.join(TARGET, 'generated-sources', 'r')
    os.makedirs(gen, exist_ok=True)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--non-constant-id',
           '-M', os.path.join(MAIN, 'AndroidManifest.xml'), '-S', res]
    for r in lib_res:
        cmd += ['-S', r]
    cmd += ['-A', os.path.join(MAIN, 'assets'), '-I', FRAMEWORK, '-J', gen,
            '-F', os.path.join(TARGET, 'resources.ap_'), '--extra-packages', ':'.join(packages)]
    subprocess.run(cmd, check=True)


def write_test_config():
    folder = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, 'test_config.properties'), 'w', encoding='utf-8') as f:
        f.write(f'android_merged_manifest={MAIN}/AndroidManifest.xml\n'
                f'android_resource_apk={TARGET}/resources.ap_\n'
                f'android_merged_assets={MAIN}/assets\n'
                'android_custom_package=com.dorvevo.jtcamera\n')


def build_native():
    out = os.path.join(TARGET, 'native')
    os.makedirs(out, exist_ok=True)
    java_home = os.environ.get('JAVA_HOME') or os.path.dirname(os.path.dirname(os.path.realpath(shutil.which('javac'))))
    for src in glob.glob(os.path.join(BASE, 'stubs', 'native', '*.c')):
        name = os.path.basename(src)[:-2]
        subprocess.run(['gcc', '-shared', '-fPIC', '-O2', '-I', f'{java_home}/include',
                        '-I', f'{java_home}/include/linux', '-o', os.path.join(out, f'lib{name}.so'), src],
                       check=True)


if __name__ == '__main__':
    lib_res, lib_packages = unpack_aars()
    run_aapt(lib_res, lib_packages)
    write_test_config()
    build_native()
