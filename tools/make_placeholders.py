#!/usr/bin/env python3
"""Writes the game's placeholder art, sound, font and text resources.

Run from anywhere: python3 tools/make_placeholders.py
Names come from the code: R.drawable / R.raw fields used in src/main/java, the TAniSun table
(animation -> sprite sheets) and the sprite names the code loads. Outputs:
  src/main/res/drawable/<ani>.anx, spr_banner.spa, 9 tiny PNGs, 10 kit_*.png, 4 text files
  src/main/res/raw/<snd>.ogg      (copies of tools/silence.ogg, 0.1 s of silence)
  src/main/assets/<sheet>.spa, NanumGothicBold.ttf (copy of DejaVu Sans Bold)
Sheets are solid colours; the buttons in WORDS carry a word in a built-in 5x7 font.
"""
import colorsys, os, re, shutil, struct, zipfile, zlib

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
JAVA = os.path.join(ROOT, 'src/main/java')
DRAWABLE = os.path.join(ROOT, 'src/main/res/drawable')
RAW = os.path.join(ROOT, 'src/main/res/raw')
ASSETS = os.path.join(ROOT, 'src/main/assets')
FONT = '/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf'

RETINA = 2              # TGame runs TCore with RETINA: sheets hold frames at twice the screen size
DEFAULT = (48, 32)      # frame size on the 640x360 screen for every frame not in LAYOUT
PNGS = 'alert_dialog_icon bg_greeting btn_close_n btn_close_s ic_greeting ic_launcher icon icon_f icon_o'.split()
# The mission kit's drawables, looked up by name (KitManager.setKitResources): hues spread evenly
KIT_PNGS = ('kit_push_bar kit_push_message kit_trophy kit_ico56_x kit_popup_frame kit_logo_152 kit_money_48'
            ' kit_rounded_bg kit_webview_close kit_rounded_webview').split()
TEXTS = {               # res/drawable text resources (name -> lines)
    'res_text_trans': ['확인', 'OK', 'OK', 'OK',   # TLang: Korean key, English, Japanese, unused
                       '알림', 'Notice', 'Notice', 'Notice',
                       '게임을 종료하시겠습니까?', 'Quit the game?', 'Quit the game?', 'Quit the game?',
                       "'%s'아이템을\\n%d개 충전하였습니다.", "%d '%s' item(s) added.", "%d '%s' item(s) added.", '-'],
    'unlock_menu': ['Shop unlocked', 'The shop is now open.', 'Skills unlocked', 'You can now learn skills.',
                    'Towers unlocked', 'You can now research towers.'],   # Menu_Mng: title/text pairs
    'unlock_tower': [l for i in range(1, 9) for l in ('Tower %d unlocked' % i, 'A new tower can be built.')],
    'res_bannerlink': ['http://banner.example/house'],   # TBanner: whitespace-separated URLs, one a banner
}
# Dynamic sheet families whose names the code builds at run time
FAMILIES = (['spr_ui_mob_%d' % i for i in range(42)] + ['spr_ui_character%d' % i for i in range(12)]
            + ['spr_ui_menu_minep%02d' % i for i in range(1, 4)] + ['restile_%d' % i for i in range(1, 9)])

# Frames the code measures or places controls with: sheet -> {frame: (w, h) on the 640x360 screen}.
# Frames listed in LIGHT use the sheet's second, lighter colour, so a button or label stands out
# from a panel of the same sheet. Sizes follow the positions used in Menu_Title, Menu_Main,
# Popup_Stage, TPopup and Game_Config (e.g. Popup_Stage puts frame 35 twice from X = 320 - width).
def sizes(frames, w, h):
    return {f: (w, h) for f in frames}


LAYOUT = {
    'spr_ui_menu_title': {0: (640, 360), 7: (200, 20)},          # title background, "touch" prompt
    'spr_ui_menu_title01': sizes(range(12), 8, 8),               # snow flakes
    'spr_ui_logo': {0: (240, 120)},
    'spr_ui_worldmap': {0: (720, 480)},                          # x1.5 zoom covers StageXY/2 * 1.5
    'spr_ui_main': {0: (640, 34), 1: (80, 8), 2: (56, 56), 15: (12, 12), 16: (32, 32), 17: (32, 32),
                    19: (130, 40), 21: (40, 40), 23: (64, 60), 201: (64, 60), 50: (20, 20), 51: (20, 20),
                    52: (24, 24), 202: (24, 24), 93: (80, 24), 94: (20, 20), 90: (36, 16), 91: (36, 16),
                    109: (20, 12), **sizes(range(220, 224), 48, 16)},
    'spr_ui_main00': {0: (56, 56), 1: (56, 56), 2: (56, 56), 3: (32, 32)},
    'spr_ui_1': {35: (290, 310), 0: (36, 36), 10: (205, 200), 14: (24, 24), 15: (44, 44), 16: (44, 44),
                 17: (44, 44), 18: (44, 44), 19: (44, 44), 22: (20, 20), 37: (136, 28), 38: (16, 16),
                 40: (56, 160), 56: (125, 132), 60: (150, 34), **sizes(range(100, 103), 30, 12),
                 **sizes(range(110, 113), 24, 24)},
    'spr_ui_2': {81: (150, 40)},                                 # stage popup: start game
    'spr_ui_surprise': {38: (380, 250), 34: (80, 28), 35: (80, 28), 40: (270, 8)},   # offer panel
    'spr_banner': {0: (320, 50), 100: (24, 50), 101: (24, 50)},  # house banner, its close and open tabs
    'spr_ui_popup': {15: (280, 130), 12: (300, 230), 0: (84, 32), 2: (84, 32), 5: (40, 14), 7: (40, 14),
                     16: (200, 12)},
    'spr_ui_popup_option': {27: (300, 200), 6: (120, 8), 2: (16, 16), 0: (16, 16), 3: (16, 16),
                            4: (72, 32), 5: (72, 32), 24: (72, 32)},
    **{'spr_ui_menu_minep%02d' % e: sizes(range(16), 150, 90) for e in (1, 2, 3)},   # stage thumbnails
}
LIGHT = {
    'spr_ui_menu_title': {7},
    'spr_ui_main': {1, 2, 15, 16, 17, 19, 50, 51, 52, 202, 93, 220, 221, 222, 223},
    'spr_ui_1': {0, 10, 14, 17, 18, 19, 22, 38, 40, 56, 60, 100, 101, 102, 110, 111, 112},
    'spr_ui_popup': {0, 2, 16},
    'spr_ui_surprise': {34, 35, 40},
    'spr_ui_popup_option': {0, 3, 6, 4, 5, 24},
    'spr_banner': {100, 101},
}
# Words on controls that have no text of their own: sheet -> {frame: word}. The frame gets its own
# box in the sheet, dark capitals on the light colour. A label frame the code puts over a button
# (TPopup 5/7 over 0/2, lobby 220+i over 23/201) carries the word for it.
WORDS = {
    'spr_ui_menu_title': {7: 'Tap to start'},
    'spr_ui_main': {220: 'Lich', 221: 'Skill', 222: 'Tower', 223: 'Shop', 2: 'Info', 52: '+', 202: '+',
                    16: 'Menu', 17: 'News', 90: 'Normal', 91: 'Hard'},
    'spr_ui_main00': {0: 'Mission', 1: 'Event', 2: 'Forum', 3: 'Goals'},
    'spr_ui_1': {0: 'X', 37: 'Quest'},                          # popup close, stage popup quests
    'spr_ui_2': {81: 'Start'},
    'spr_ui_surprise': {34: 'Buy', 35: 'Close'},
    'spr_ui_popup': {5: 'OK', 7: 'No'},                         # over the confirm / cancel buttons
    'spr_ui_popup_option': {5: 'Restart', 4: 'Resume', 24: 'Lobby'},
    'spr_ui_ingame': {19: 'Next', 4: 'Pause', 12: 'Fast', 28: 'Wave', 9: 'Quest'},
    'spr_ui_popup_result': {4: 'Retry', 5: 'Lobby', 6: 'Revive'},
}
INK = bytes([24, 24, 24, 255])
# 5x7 capitals: seven rows of five bits, the high bit on the left.
GLYPHS = {g[0]: [int(v, 16) for v in g[1:].split()] for g in '''
A 0e 11 11 1f 11 11 11|B 1e 11 11 1e 11 11 1e|C 0e 11 10 10 10 11 0e|D 1e 11 11 11 11 11 1e
E 1f 10 10 1e 10 10 1f|F 1f 10 10 1e 10 10 10|G 0e 11 10 17 11 11 0f|H 11 11 11 1f 11 11 11
I 0e 04 04 04 04 04 0e|J 07 02 02 02 02 12 0c|K 11 12 14 18 14 12 11|L 10 10 10 10 10 10 1f
M 11 1b 15 15 11 11 11|N 11 11 19 15 13 11 11|O 0e 11 11 11 11 11 0e|P 1e 11 11 1e 10 10 10
Q 0e 11 11 11 15 12 0d|R 1e 11 11 1e 14 12 11|S 0f 10 10 0e 01 01 1e|T 1f 04 04 04 04 04 04
U 11 11 11 11 11 11 0e|V 11 11 11 11 11 0a 04|W 11 11 11 15 15 15 0a|X 11 11 0a 04 0a 11 11
Y 11 11 11 0a 04 04 04|Z 1f 01 02 04 08 10 1f|+ 00 04 04 1f 04 04 00|  00 00 00 00 00 00 00
'''.strip('\n').replace('\n', '|').split('|')}
# Animations drawn at a screen or map origin: action 0 puts frame 0 with its top-left there.
TOPLEFT = ('ani_ui_menu_title', 'ani_ui_worldmap')


def java_sources():
    for d, _, files in os.walk(JAVA):
        for f in files:
            if f.endswith('.java'):
                yield open(os.path.join(d, f), encoding='utf-8').read()


def ani_table():
    """TAniSun.gc_AniFilename as {ani: (spr0, spr1, spr2)}."""
    src = open(os.path.join(JAVA, 'engine/app/TAniSun.java'), encoding='utf-8').read()
    body = src[src.index('gc_AniFilename[] = {'):]
    body = re.sub(r'//.*', '', body[:body.index('"0",')])
    toks = [None if t == 'null' else t.strip('"') for t in re.findall(r'"[^"]*"|\bnull\b', body)]
    return {toks[i]: tuple(toks[i + 1:i + 4]) for i in range(0, len(toks), 4)}


def frame_size(sheet, frame):
    """Frame size in sheet (texture) pixels."""
    w, h = LAYOUT.get(sheet, {}).get(frame, DEFAULT)
    return w * RETINA, h * RETINA


def colour(name, light=False):
    hue = (zlib.crc32(name.encode()) % 360) / 360.0
    r, g, b = colorsys.hsv_to_rgb(hue, 0.55, 0.8 if light else 0.5)
    return bytes([int(r * 255), int(g * 255), int(b * 255), 255])


def pot(n):
    return 1 << max(n - 1, 1).bit_length()


def fit(word, w, h):
    """The largest scale (1..4) at which word fits a w x h box."""
    return max(1, min(4, (w - 2) // (6 * len(word) - 1), (h - 2) // 7))


def word_pixels(word, w, h, scale, fill, ink):
    """A w x h box of fill with word centred in ink, in the 5x7 capitals of GLYPHS scaled up."""
    word = word.upper()
    x0, y0 = (w - (6 * len(word) - 1) * scale) // 2, (h - 7 * scale) // 2
    box = [[fill] * w for _ in range(h)]
    for i, ch in enumerate(word):
        for row, bits in enumerate(GLYPHS[ch]):
            for col in range(5):
                if bits >> (4 - col) & 1:
                    for dy in range(scale):
                        for dx in range(scale):
                            box[y0 + row * scale + dy][x0 + (i * 6 + col) * scale + dx] = ink
    return box


def spa(name):
    """TSprite.Load layout: int W, H, format 0 (RGBA8888), 256 x short (L, T, W, H), pixels.
    Rows from the top: a band of the base colour, a band of the light colour (LIGHT frames), then
    a box per worded frame (WORDS: dark letters on the light colour). Solid frames start 8 rows
    into their band, which is as tall as its tallest frame; REPEAT wrap stretches a band over
    frames wider than the texture. A sheet of one colour is 8x8."""
    words, light = WORDS.get(name, {}), LIGHT.get(name, set())
    size = {f: frame_size(name, f) for f in range(256)}
    if not words and not light:
        return struct.pack('<3i', 8, 8, 0) + b''.join(struct.pack('<4h', 0, 0, *size[f]) for f in range(256)) + colour(name) * 64
    base = 16 + max(size[f][1] for f in range(256) if f not in light and f not in words)
    bands = [(0, base, colour(name))]
    if light - set(words):
        bands.append((base, base + 16 + max(size[f][1] for f in light - set(words)), colour(name, True)))
    tw = pot(max([8] + [size[f][0] + 4 for f in words]))
    rects = {f: (0, bands[f in light and len(bands) > 1][0] + 8) + size[f] for f in range(256)}
    x, y, row = 2, bands[-1][1] + 2, 0
    for f in sorted(words):                 # shelves of boxes, 4 pixels apart
        w, h = size[f]
        if x + w + 2 > tw:
            x, y, row = 2, y + row + 4, 0
        rects[f], x, row = (x, y) + size[f], x + w + 4, max(row, h)
    th = pot(y + row + 2)
    rows = [colour(name, True) * tw] * th       # the word area is light; bands overwrite their rows
    for top, bottom, c in bands:
        rows[top:bottom] = [c * tw] * (bottom - top)
    rows = [bytearray(r) for r in rows]
    scale = min((fit(word, *size[f]) for f, word in words.items()), default=1)   # one letter size a sheet
    for f, word in words.items():
        l, t, w, h = rects[f]
        for dy, line in enumerate(word_pixels(word, w, h, scale, colour(name, True), INK)):
            rows[t + dy][l * 4:(l + w) * 4] = b''.join(line)
    out = struct.pack('<3i', tw, th, 0) + b''.join(struct.pack('<4h', *rects[f]) for f in range(256))
    return out + b''.join(rows)


def write_spa(path, name):
    entry = zipfile.ZipInfo(name + '.dat', date_time=(1980, 1, 1, 0, 0, 0))   # fixed: same bytes each run
    with zipfile.ZipFile(path, 'w', zipfile.ZIP_DEFLATED) as z:    # only the first entry is read
        z.writestr(entry, spa(name), zipfile.ZIP_DEFLATED)


def anx(name, spr0):
    """TAni.Load layout: int magic 0xC07A, 96 ignored bytes, then per action: s8 action, u8 frames,
    per frame u8 bits, u8 delay, per bit (21 bytes) short X, Y, s8 group, u8 sprite frame, u8 alpha,
    short zoom, angle, u8 colour, option, short area L, T, W, H. Every action 0..31 gets one frame,
    delay 2, one bit. The bit draws frame 0 of spr0, or the default-size frame 255 when frame 0 is
    a layout-sized panel; TOPLEFT animations put frame 0 with its top-left at the origin."""
    out = struct.pack('<I', 0xC07A) + bytes(96)
    for action in range(32):
        frame = 0 if 0 not in LAYOUT.get(spr0, {}) or (name in TOPLEFT and action == 0) else 255
        w, h = frame_size(spr0, frame)
        x, y = (w // 2, h // 2) if name in TOPLEFT and action == 0 else (0, 0)
        bit = struct.pack('<hhbBBhhBB4h', x, y, 0, frame, 255, 100, 0, 0, 0, 0, 0, w, h)
        out += struct.pack('<bBBB', action, 1, 1, 2) + bit
    return out


def png(path, rgba):
    """An 8x8 solid RGBA PNG."""
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    rows = b''.join(b'\0' + rgba * 8 for _ in range(8))
    with open(path, 'wb') as f:
        f.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>2I5B', 8, 8, 8, 6, 0, 0, 0))
                + chunk(b'IDAT', zlib.compress(rows)) + chunk(b'IEND', b''))


def main():
    code = '\n'.join(java_sources())
    table = ani_table()
    drawables = sorted(set(re.findall(r'R\.drawable\.([A-Za-z0-9_]+)', code)))
    raws = sorted(set(re.findall(r'R\.raw\.([A-Za-z0-9_]+)', code)))
    anis = [n for n in drawables if n not in PNGS and n not in TEXTS and n != 'spr_banner']
    sheets = {s for row in table.values() for s in row if s}
    sheets |= {s for s in re.findall(r'"((?:spr_|restile_)[a-z0-9_]*[a-z0-9])"', code)}
    sheets |= set(FAMILIES)
    for d in (DRAWABLE, RAW, ASSETS):
        os.makedirs(d, exist_ok=True)

    for n in anis:
        with open(os.path.join(DRAWABLE, n + '.anx'), 'wb') as f:
            f.write(anx(n, table.get(n, (None,))[0]))
    for n in sorted(sheets):
        write_spa(os.path.join(ASSETS, n + '.spa'), n)
    write_spa(os.path.join(DRAWABLE, 'spr_banner.spa'), 'spr_banner')
    for n in PNGS:
        png(os.path.join(DRAWABLE, n + '.png'), colour(n))
    for i, n in enumerate(KIT_PNGS):
        png(os.path.join(DRAWABLE, n + '.png'),
            bytes([int(c * 255) for c in colorsys.hsv_to_rgb(i / len(KIT_PNGS), 0.7, 0.9)] + [255]))
    for n, lines in TEXTS.items():
        with open(os.path.join(DRAWABLE, n + '.txt'), 'w', encoding='utf-8') as f:
            f.write(''.join(l + '\n' for l in lines))
    for n in raws:
        shutil.copyfile(os.path.join(ROOT, 'tools/silence.ogg'), os.path.join(RAW, n + '.ogg'))
    shutil.copyfile(FONT, os.path.join(ASSETS, 'NanumGothicBold.ttf'))
    print('%d anx, %d spa (+spr_banner), %d png, %d txt, %d ogg, 1 ttf'
          % (len(anis), len(sheets), len(PNGS) + len(KIT_PNGS), len(TEXTS), len(raws)))


if __name__ == '__main__':
    main()
