"""Play area: a track's play info (free and paid endpoints) for the player service."""
import base64
import re
import struct
import time
from server import ROUTES, route, data, album, tracks, page, state, tone


def track(track_id):
    """A catalogue track, or a child's read-aloud recording (routes/record.py keeps them) as a free track of its read set:
    an uploaded one plays its upload's file (routes/record.py serves it), the data's the stand-in's tone."""
    r = next((r for r in state.get('record_uploads', data('record')['recordings']) if str(r['recordId']) == str(track_id)), None)
    return next((t for t in data('catalogue')['tracks'] if str(t['id']) == str(track_id)), None) or r and {
        'id': r['recordId'], 'albumId': r['readSetId'], 'title': r['title'], 'duration': r['duration'], 'free': True,
        'cover': (album(r['readSetId']) or {}).get('cover'), 'audio': 'https://audio.example/stand-in/' +
        ('upload/%d' % r['uploadId'] if 'uploadId' in r else 'audio/%d.wav' % r['recordId'])}


def play_info(req, t, **extra):
    """A track's play info as PlayInfoWrapper reads it; playPath is the stand-in's generated tone."""
    a = album(t['albumId'])
    voices, usable = {v['soundRole']: v for v in data('record')['voices']}, area('sound_card')['usable']
    info = {'trackId': t['id'], 'trackUid': t['id'], 'title': t['title'], 'coverPath': t['cover'],
            'duration': t['duration'], 'status': 0, 'isFree': t['free'], 'isPaid': not t['free'],
            'isVideo': a['kind'] == 'video', 'downloadSize': 16044,
            # The track told in each family voice it was converted into (routes/record.py), a paid
            # voice only to an account with its own membership (record.py usable).
            'aiTrackList': [{'soundRole': str(role), 'aiTrackUrl': 'https://audio.example/stand-in/audio/ai%d-%d.wav' % (tid, role)}
                            for tid, role in sorted(state.get('record_converted', ())) if tid == t['id'] and usable(req, voices[role])]}
    info.update(extra)
    return info


def area(fn_name):
    """The names of the area whose route fn_name is (areas find the asking account and membership alike)."""
    return next(fn for *_, fn in ROUTES if fn.__name__ == fn_name).__globals__


def uid(req):
    """The asking account's uid as the account area finds it (routes/account.py account_for), 0 for nobody."""
    return (area('children')['account_for'](req) or {}).get('uid', 0)


def bought(req):
    """The albums the asking account bought (only a test's own /stand-in/payment/paid)."""
    return state.get('payment', {}).get('paid', {}).get(uid(req), [])


def opened(req, a):
    """Whether the asking account may hear album a whole: it bought it, or a is VIP and the account has a
    membership of its own (routes/record.py member; only a test's own /stand-in/payment/paid pays either)."""
    return a['id'] in bought(req) or a['vip'] and area('sound_card')['member'](uid(req))


@route('/kids/content/play-info')
def free_play_info(req):
    """The free endpoint: a free track's address; no data for any other, so the app asks the paid one."""
    t = track(req.arg('trackId'))
    if not t:
        return {'ret': 404, 'msg': '声音不存在', 'data': None}
    return {'ret': 0, 'msg': '', 'data': play_info(req, t, playPath=t['audio'], isAuthorized=True) if t['free'] else None}


@route('/kids/content/paid-play-info/{trackId}/{time}')
def paid_play_info(req):
    """A paid track is refused, for VIP (1) or for the album (2), unless the asking account may hear its album
    (opened: bought, or VIP with a membership). A free or opened one
    (a video asked with isVideo=1 comes here) gets its file's address in the play protocol's fields, in
    their plainest form (the encrypt stand-in hands them back as sent): fileId is Base64 of the file's
    name, ep is buy_key-sign-token-timestamp; the app builds domain/download/apiVersion/fileId?... from them."""
    t = track(req.params['trackId'])
    if not t:
        return {'ret': 404, 'msg': '声音不存在', 'data': None}
    if not t['free'] and not opened(req, album(t['albumId'])):
        reason = 1 if album(t['albumId'])['vip'] else 2
        return {'ret': 0, 'msg': '', 'data': play_info(req, t, isAuthorized=False, noAuthorizedReason=reason)}
    name = '%d.%s' % (t['id'], 'mkv' if req.arg('isVideo') == '1' and album(t['albumId'])['kind'] == 'video' else 'wav')
    return {'ret': 0, 'msg': '', 'data': play_info(
        req, t, isAuthorized=True, noAuthorizedReason=0, domain='https://audio.example', apiVersion='1.0',
        fileId=base64.b64encode(name.encode()).decode(), ep='k%d-s%d-t%d-%s' % (t['id'], t['id'], t['id'], req.params['time']))}


@route('/download/{version}/{name}', host=r'audio\.example')
def download(req):
    """A paid answer's file: the track's video (.mkv) or its tone (.wav)."""
    t = track(re.sub(r'\D', '', req.params['name']))
    if not t:
        return 404, {'ret': 404, 'msg': '文件不存在'}
    return tone(req) if req.params['name'].endswith('.wav') else (200, video(t), 'video/x-matroska')


def video(t):
    """A tiny H.264 video in Matroska: one 16x16 frame a second of the track's cover colour, each frame
    one I_PCM macroblock (its samples stored as they are, no compression), as the track is long."""
    def bits(*fields):  # (value, width) pairs; width 0: unsigned Exp-Golomb (se 0 is ue 0)
        return ''.join(format(v, '0%db' % w) if w else '0' * (len(bin(v + 1)) - 3) + bin(v + 1)[2:] for v, w in fields)

    def rbsp(s):  # with the stop bit, as bytes
        s += '1'
        return int(s + '0' * (-len(s) % 8), 2).to_bytes((len(s) + 7) // 8, 'big')

    def nal(b):  # emulation prevention: 00 00 0x (x <= 3) becomes 00 00 03 0x
        return re.sub(rb'\x00\x00(?=[\x00-\x03])', b'\x00\x00\x03', b)
    sps = b'\x67' + rbsp(bits((66, 8), (0, 8), (10, 8), (0, 0), (0, 0), (2, 0), (0, 0), (0, 1), (0, 0), (0, 0),
                               (1, 1), (1, 1), (0, 1), (0, 1)))
    pps = b'\x68' + rbsp(bits((0, 0), (0, 0), (0, 1), (0, 1), (0, 0), (0, 0), (0, 0), (0, 1), (0, 2),
                               (0, 0), (0, 0), (0, 0), (1, 1), (0, 1), (0, 1)))
    r, g, b = bytes.fromhex(t['cover'].split('/')[-1][:6])
    y, u, v = (max(16, min(235, round(16 + (65.7 * r + 129 * g + 25 * b) / 256))),
               round(128 + (-37.9 * r - 74.5 * g + 112.4 * b) / 256), round(128 + (112.4 * r - 94.1 * g - 18.3 * b) / 256))

    def frame(n):  # an IDR slice: first_mb 0, type I (7), pps 0, frame_num 0, idr_pic_id, qp delta 0, no deblocking
        head = bits((0, 0), (7, 0), (0, 0), (0, 4), (n % 2, 0), (0, 1), (0, 1), (0, 0), (1, 0), (25, 0))
        head += '0' * (-(len(head) + 8) % 8)  # pcm_alignment_zero_bits, after the NAL header byte
        body = b'\x65' + int(head, 2).to_bytes(len(head) // 8, 'big') + bytes([y]) * 256 + bytes([u]) * 64 + bytes([v]) * 64
        body = nal(body + b'\x80')  # rbsp_slice_trailing_bits
        return struct.pack('>I', len(body)) + body

    def el(id_, *parts):  # an EBML element: its id, its size (8-byte vint), its body
        body = b''.join(p if isinstance(p, bytes) else struct.pack('>Q', p)[-max(1, (p.bit_length() + 7) // 8):]
                        if isinstance(p, int) else p.encode() for p in parts)
        return id_ + (0x01 << 56 | len(body)).to_bytes(8, 'big') + body
    sps, pps = nal(sps), nal(pps)
    avcc = bytes([1, 66, 0, 10, 0xFF, 0xE1]) + struct.pack('>H', len(sps)) + sps + b'\x01' + struct.pack('>H', len(pps)) + pps
    ms = t['duration'] * 1000
    return (el(b'\x1a\x45\xdf\xa3', el(b'\x42\x82', 'matroska'), el(b'\x42\x87', 4), el(b'\x42\x85', 2))
            + el(b'\x18\x53\x80\x67',
                 el(b'\x15\x49\xa9\x66', el(b'\x2a\xd7\xb1', 1000000), el(b'\x44\x89', struct.pack('>d', ms))),
                 el(b'\x16\x54\xae\x6b', el(b'\xae', el(b'\xd7', 1), el(b'\x73\xc5', 1), el(b'\x83', 1),
                                              el(b'\x86', 'V_MPEG4/ISO/AVC'), el(b'\x63\xa2', avcc),
                                              el(b'\xe0', el(b'\xb0', 16), el(b'\xba', 16)))),
                 el(b'\x1f\x43\xb6\x75', el(b'\xe7', 0), *(el(b'\xa3', b'\x81' + struct.pack('>hB', s, 0x80) + frame(s // 1000))
                                                            for s in range(0, ms, 1000)))))


@route('/mobile/album/statistics/track/android')
def play_report(req):
    """The player's report of a track played (Analytics); kept as the backend counts plays, with the
    asking account (uid) and the time it came (the Me tab's overview)."""
    state.setdefault('play_reports', []).append(dict({k: req.arg(k) for k in ('trackId', 'albumId', 'playedSecs', 'duration')},
                                                     uid=uid(req), at=time.time()))
    return {'ret': 0, 'msg': ''}


# ---- listen lists, radio and scenes; video lists (data/listen.json) ----

def listen_list(list_id):
    return next((x for x in data('listen')['lists'] if str(x['id']) == str(list_id)), None)


def record(t, no):
    """A list's track as the radio, IP radio and scene wrappers read it."""
    a = album(t['albumId'])
    return {'no': no, 'duration': t['duration'], 'trackSourceId': t['id'], 'title': t['title'],
            'viewTitle': t['title'], 'albumId': a['id'], 'albumTitle': a['title'], 'albumCoverPath': a['cover'],
            'albumShortInfo': a['intro'], 'albumUid': 1, 'status': 0, 'isTryOut': t['free'] and not a['vip'],
            'vipType': 0 if t['free'] else 1, 'albumVipType': 1 if a['vip'] else 0}


@route('/kids/content/radio-medias')
@route('/kids/content/ip-radio-medias')
def radio_medias(req):
    x = listen_list(req.arg('tingListId'))
    if not x:
        return {'ret': 404, 'msg': '听单不存在', 'data': None}
    items = [record(track(i), n + 1) for n, i in enumerate(x['trackIds'])]
    part, total = page(items, req.int('currentPage', 1), req.int('pageSize', 20))
    return {'ret': 0, 'msg': '', 'data': {'tingListId': x['id'], 'tingListName': x['name'], 'totalSize': total,
                                          'currentPage': req.int('currentPage', 1), 'pageSize': req.int('pageSize', 20),
                                          'tingListRecordList': part}}


@route('/kids/scene/list')
def scenes(req):
    return {'ret': 0, 'msg': '', 'data': {'types': data('listen')['scenes']}}


@route('/kids/scene/playlist')
def scene_playlist(req):
    """The sub scene's list currentTingListId names (the one playing); without it, the first list
    not in `already` (the lists played lately, oldest first), else the one played longest ago."""
    category = next((c for s in data('listen')['scenes'] for c in s['categories']
                     if str(c['categoryId']) == str(req.arg('categoryId'))), None)
    if not category:
        return {'ret': 404, 'msg': '场景不存在', 'data': None}
    ids, current = category['lists'], req.int('currentTingListId', 0)
    already = [int(i) for i in re.findall(r'\d+', str(req.arg('already', '')))]
    x = listen_list(current if current in ids else min(ids, key=lambda i: max(
        (n for n, a in enumerate(already) if a == i), default=-1)))
    type_id = next(s['typeId'] for s in data('listen')['scenes'] if category in s['categories'])
    return {'ret': 0, 'msg': '', 'data': {'tingListId': x['id'], 'tingListName': x['name'], 'typeId': type_id,
                                          'categoryId': category['categoryId'],
                                          'tingListRecordList': [record(track(i), n + 1)
                                                                 for n, i in enumerate(x['trackIds'])]}}


@route('/mobile/album/tingList/video/list')
def video_list(req):
    x = next((v for v in data('listen')['videoLists'] if v['id'] == req.arg('tingId')), None)
    if not x:
        return {'ret': 404, 'msg': '听单不存在', 'data': None}
    return {'ret': 0, 'msg': '', 'data': {'listenListTitle': x['title'], 'sidebarTabs': [
        {'albumId': a, 'sourceId': a, 'title': album(a)['title'], 'currentPage': 1} for a in x['albumIds']]}}


@route('/mobile/album/tingList/video/recordDetail')
def video_records(req):
    a = album(req.arg('albumId'))
    items = [{'recordId': t['id'], 'trackTitle': t['title'], 'trackCoverPath': t['cover'], 'duration': t['duration'],
              'albumId': a['id']} for t in tracks(a['id'])] if a else []
    part, total = page(items, req.int('page', 1), req.int('pageSize', 20))
    return {'ret': 0, 'msg': '', 'data': {'total': total, 'currentPage': req.int('page', 1), 'records': part}}
