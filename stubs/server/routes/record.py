"""Record area: AI voices that tell stories and the child's own recordings.

The family's voices are data/record.json's; a track converted into a made voice is remembered per
(track, voice), so a later voice list for that track shows it made and usable."""
import hashlib
import json
import time

from server import ROUTES, route, data, state

TELL = '/xmkp-xm-provider-mobile/tellStory/'
IMG = 'https://images.cdn.example/stand-in/image/%s.png'
WEB = 'https://m.audiokids.example'  # the web host (Host.WEB) of the H5 pages routes/web.py serves


def converted():
    return state.setdefault('record_converted', set())


@route(TELL + 'queryUserSoundListByTrack')
def voices_for_track(req):
    track = req.int('xxmTrackId')
    out = []
    for v in data('record')['voices']:
        made = v['soundProduceStatus'] == 2
        status = 2 if (track, v['soundRole']) in converted() else 0
        out.append(dict(v, aiTrackConvertStatus=status, canUseAiTrack=made and status == 2 and usable(req, v), soundProduceTime=0,
                        soundHeaderPic='https://images.cdn.example/stand-in/image/f4b183.png'))
    # The membership guide that a refused paid voice shows: to an account without its own membership.
    pop = None if member(logged_in(req)) else {'buttonDesc': '开通会员，解锁全部声音', 'picUrl': IMG % 'ffe08a',
                                                'skipUrl': 'itingkid://wireless/pay_vip?orderSource=aiSound'}
    return {'ret': 0, 'data': {'soundList': out, 'floatingAd': None, 'produceSkipUrl': WEB + '/kids/h5/ai-sound/produce', 'popAd': pop}}


def logged_in(req):
    """The asking account's uid as the account area finds it (routes/account.py account_for), or None."""
    return (next(fn for *_, fn in ROUTES if fn.__name__ == 'children').__globals__['account_for'](req) or {}).get('uid')


def member(uid):
    """Whether the account paid a membership order of its own (the payment area keeps the orders; only a test's call pays one)."""
    return any(o['kind'] == 'vip' and o['status'] == '已支付' and o['uid'] == uid for o in state.get('payment', {}).get('orders', []))


def usable(req, voice):
    """A free voice (soundPayType 0) is everyone's; a paid one only the asking account's with its own membership."""
    return voice.get('soundPayType') == 0 or member(logged_in(req))


@route('/xmkp-xm-provider-mobile/soundCard/getSoundMadeCard')
def sound_card(req):
    """The AI voice card: the family's made voices; logged in, and whether the account has the right to make one (membership)."""
    made = [v for v in data('record')['voices'] if v['soundProduceStatus'] == 2]
    login = logged_in(req) is not None
    equity = login and member(logged_in(req))
    roles = [{'hasMadeTimbre': 2, 'roleMadeCount': len(made), 'soundCategory': v['soundCategory'],
              'soundRole': v['soundRole'], 'soundRoleName': v['soundRoleName']} for v in made]
    return {'ret': 0, 'data': {'title': 'AI声音讲故事', 'subTitle': '用家人的声音讲故事', 'hasLogin': login,
                               'madeHeadCount': len(made), 'madeRoles': roles, 'hasEquity': equity, 'hasFreeEarn': 0,
                               'paidStatus': 1 if equity else 0, 'bgImage': 'https://images.cdn.example/stand-in/image/ffd8a8.png'}}


@route(TELL + 'convertTrack')
def convert_track(req):
    role = str(req.arg('soundRole'))
    voice = next((v for v in data('record')['voices'] if str(v['soundRole']) == role), None)
    if voice is None or voice['soundProduceStatus'] != 2:
        return {'ret': 0, 'data': {'res': False, 'msg': '这个声音还没有制作好', 'convertFailCode': 1}}
    if not usable(req, voice):
        return {'ret': 0, 'data': {'res': False, 'msg': '开通会员后可以用这个声音', 'convertFailCode': 1}}
    for t in req.arg('tracks') or []:
        converted().add((int(t.get('xxmTrackId', 0)), int(role)))
    return {'ret': 0, 'data': {'res': True, 'msg': '已开始定制，稍后就能听啦', 'convertFailCode': 0}}


@route(TELL + 'queryUserAiPermission')
def convert_state(req):
    track, role = req.int('xxmTrackId'), req.int('soundRole')
    voice = next((v for v in data('record')['voices'] if v['soundRole'] == role), {})
    done = (track, role) in converted()
    return {'ret': 0, 'data': {'aiTrackConvertStatus': 2 if done else 0, 'canUseAiTrack': done and usable(req, voice), 'canAiConvertTrack': True,
                               'canAiProduce': False, 'soundRole': role, 'soundRoleName': voice.get('soundRoleName', ''),
                               'xmlyAlbumId': req.int('xxmAlbumId'), 'xmlyTrackId': track, 'errorMsg': None}}


def recordings():
    return state.setdefault('record_uploads', [dict(r) for r in data('record')['recordings']])


def mine(req, items):
    """The recordings or recording albums of the asking account (each keeps its account's uid); nobody has none."""
    uid = logged_in(req)
    return [x for x in items if uid is not None and x.get('uid') == uid]


@route('/kids/content/ugc-page')
def ugc_page(req):
    items = mine(req, recordings())
    no, size = req.int('pageNo', 1), req.int('pageSize', 20)
    content = [dict(r, playPath='https://audio.example/stand-in/' + ('upload/%d' % r['uploadId'] if 'uploadId' in r else 'audio/%d.wav' % r['trackId']),
                    coverPath='https://images.cdn.example/stand-in/image/9fc5e8.png') for r in items[(no - 1) * size:no * size]]
    return {'ret': 0, 'data': {'content': content, 'currentPage': no, 'pageSize': size, 'totalSize': len(items)}}


@route('/kids/content/ugc-albums')
def ugc_albums(req):
    items = mine(req, ugc_albums_state())
    no, size = req.int('pageNo', 1), req.int('pageSize', 20)
    return {'ret': 0, 'data': {'pageNo': no, 'pageSize': size, 'totalSize': len(items), 'isLast': no * size >= len(items),
                               'content': items[(no - 1) * size:no * size]}}


@route('/xmkp-xm-provider-mobile/ipDubbing/queryMySegmentWork')
def my_dubbing(req):
    items = [w for w in state.setdefault('record_dubbing', [dict(w) for w in data('record')['dubbingWorks']]) if w['userId'] == logged_in(req)]
    no, size = req.int('pageNo', 1), req.int('pageSize', 20)
    content = [dict(w, coverPath='https://images.cdn.example/stand-in/image/a9d18e.png') for w in items[(no - 1) * size:no * size]]
    return {'ret': 0, 'data': {'content': content, 'pageNo': no, 'pageSize': size, 'totalSize': len(items),
                               'last': no * size >= len(items)}}


def segment_info(g):
    roles = [dict(r, roleAvatar=IMG % 'f7c873', roleImg=IMG % 'f7c873', roleIndex=i) for i, r in enumerate(g['roles'])]
    stages = [{'stageId': g['segmentId'] * 100 + i, 'roleId': rid, 'content': text, 'isNativeAudio': True, 'stageIndex': i,
               'audioUrl': 'https://audio.example/stand-in/audio/%d.wav' % (g['segmentId'] * 100 + i), 'coverImage': IMG % 'b5d9f5',
               'roleInfo': next(r for r in roles if r['roleId'] == rid)} for i, (rid, text) in enumerate(g['lines'])]
    return {'segmentId': g['segmentId'], 'segmentTitle': g['segmentTitle'], 'ipId': g['ipId'], 'ipName': g['ipName'],
            'intro': g['intro'], 'coverPath': IMG % 'b5d9f5', 'bgUrl': IMG % 'dbeafe', 'dubbingMode': 0, 'showSubtitle': 1,
            'protocolUrl': WEB + '/kids/h5/dubbing-protocol',
            'ipRoleList': roles, 'stageList': stages}


def dubbed_roles(info, stage_ids, name=''):
    """The roles a work dubs: the one named, or those of the lines the child recorded."""
    return [r for r in info['ipRoleList'] if r['roleName'] == name or
            any(st['roleId'] == r['roleId'] and st['stageId'] in stage_ids for st in info['stageList'])]


@route('/xmkp-xm-provider-mobile/ipDubbing/querySegmentDetail')
def segment_detail(req):
    segs = data('record')['segments']
    g = next((x for x in segs if x['segmentId'] == req.int('segmentId')), None)
    if g is None:
        return {'ret': 1, 'msg': '片段不存在'}
    hot = [{'segmentId': x['segmentId'], 'segmentTitle': x['segmentTitle'], 'coverPath': IMG % 'b5d9f5',
            'dubbingNum': x['dubbingNum'], 'ipRoleList': []} for x in segs if x['ipId'] == g['ipId'] or x is not g]
    return {'ret': 0, 'data': {'auditStatus': 1, 'dubbingNum': g['dubbingNum'], 'playNum': g['playNum'], 'likeNum': 0,
                               'ipId': g['ipId'], 'ipName': g['ipName'], 'hotSegmentTitle': '热门片段', 'isCurrentUserWork': False,
                               'segmentInfo': segment_info(g), 'hotSegmentList': hot, 'isFromWork': False, 'hasLiked': False}}


@route('/kids/content/read-record')
def read_record(req):
    """A text to read aloud: the set's record picks it; none with that id is an error."""
    rec = next((r for r in data('record')['readTexts'] if r['recordId'] == req.int('recordId')), None)
    if rec is None:
        return {'ret': 1, 'msg': '没有这篇课文'}
    return {'ret': 0, 'data': dict(rec, coverPath=IMG % 'c3e6cb', bgmUrl=None, readSetType=1, readRecordId=rec['recordId'])}


@route('/kids/content/read-bgm-list')
def read_bgm_list(req):
    """The music a reading can be recorded over: data's pieces, each the stand-in's 2-second tone of its id."""
    return {'ret': 0, 'data': {'bgmList': [dict(b, duration=2, playPath='https://audio.example/stand-in/audio/%d.wav' % b['sourceTrackId'])
                                           for b in data('record')['bgms']]}}


# The upload service the recordings and dubbing works go through: a token, the file's
# blocks (each answered with its MD5, as the uploader checks), then the merge, which keeps the file
# and gives it an upload id and an address that serves it back.
UPLOAD = 'http://cupload.service.example'


@route('/clamper-token/token')
def upload_token(req):
    if not req.int('uid'):
        return {'ret': 1, 'msg': '请先登录'}
    return {'ret': 0, 'token': 'upload-%s-%s' % (req.arg('uid'), req.arg('ts')), 'uploadDomain': UPLOAD}


@route('/upload/file/blk')
def upload_block(req):
    """A block, sent as the form part "file"."""
    boundary = req.headers.get('Content-Type', '').partition('boundary=')[2].encode()
    part = next(p for p in req.body.split(b'--' + boundary) if b'name="file"' in p.partition(b'\r\n\r\n')[0])
    block = part.partition(b'\r\n\r\n')[2][:-2]
    ctx = 'ctx-%d' % len(state.setdefault('upload_blocks', {}))
    state['upload_blocks'][ctx] = block
    return {'code': '000000', 'data': {'ctx': ctx, 'md5': hashlib.md5(block).hexdigest(), 'multipartId': 'm1'}}


@route('/upload/merge/mkfile')
def upload_merge(req):
    body = b''.join(state['upload_blocks'].pop(c, b'') for c in req.form.get('ctxList', []))
    if len(body) != req.form.get('fileSize'):
        return {'code': '400001', 'msg': '文件不完整'}
    files = state.setdefault('upload_files', {})
    upload_id = 5000 + len(files) + 1
    files[upload_id] = body
    return {'code': '000000', 'data': {'uploadId': upload_id, 'storageId': str(upload_id),
                                       'freeFileUrl': 'https://audio.example/stand-in/upload/%d' % upload_id}}


@route('/stand-in/upload/{id}')
def uploaded_file(req):
    body = state.get('upload_files', {}).get(req.int('id'))
    return (200, body, 'audio/wav') if body is not None else (404, {'ret': 404})


@route('/kids/content/upload-ugc')
def upload_ugc(req):
    """A read-aloud recording published: it joins the child's recordings, newest first."""
    if req.int('uploadId') not in state.get('upload_files', {}):
        return {'ret': 1, 'msg': '上传文件不存在'}
    items = recordings()
    record_id = max([r['recordId'] for r in items] + [70000]) + 1
    items.insert(0, {'recordId': record_id, 'trackId': record_id, 'uid': logged_in(req), 'readRecordId': req.int('readSetRecordId'),
                     'title': req.arg('title'), 'readTitle': req.arg('title'),
                     'duration': req.int('duration'), 'readType': req.int('readType'), 'readSetId': req.int('readSetId'),
                     'createAt': int(time.time() * 1000), 'playCount': 0, 'uploadId': req.int('uploadId'), 'audioTransCodeStatus': 2})
    state.setdefault('ugc_scored', {})[record_id] = {
        'recordId': record_id, 'duration': req.int('duration'), 'readType': req.int('readType'),
        'practiceType': req.int('practiceType'), 'scoreInfo': req.arg('scoreInfo'), 'wrongWord': req.arg('wrongWord'),
        'readSetRecordId': req.int('readSetRecordId'), 'readSetId': req.int('readSetId')}
    return {'ret': 0, 'data': {'recordId': record_id}}


@route('/kids/content/del-ugc')
def del_ugc(req):
    """Recordings deleted from /my_record: they leave the child's recordings and albums; only the account's own count."""
    ids = {int(i) for i in req.arg('recordIds') or []} & {r['recordId'] for r in mine(req, recordings())}
    if not ids:
        return {'ret': 0, 'data': {'success': False}}
    state['record_uploads'] = [r for r in recordings() if r['recordId'] not in ids]
    for a in ugc_albums_state():
        a['recordIds'] = [i for i in album_records(a) if i not in ids]
        a['trackCount'] = len(a['recordIds'])
    return {'ret': 0, 'data': {'success': True}}


@route('/kids/content/readings-column')
def readings_column(req):
    """What there is to read aloud (/read_album_list): the read sets, a page of them."""
    texts = data('record')['readTexts']
    sets = [{'albumId': s['setId'], 'title': s['title'], 'shortIntro': s['intro'], 'coverPath': IMG % 'c3e6cb', 'isRead': True,
             'trackCount': len([t for t in texts if t['setId'] == s['setId']])} for s in data('record')['readSets']]
    no, size = req.int('currentPage', 1), req.int('pageSize', 20)
    return {'ret': 0, 'data': {'contentList': sets[(no - 1) * size:no * size], 'isLast': no * size >= len(sets), 'totalCount': len(sets)}}


@route('/xmkp-xm-provider-mobile/ipDubbing/ipDubbingFlow')
def dubbing_flow(req):
    """The clip to dub (the dubbing recording screen): its roles and lines."""
    g = next((x for x in data('record')['segments'] if x['segmentId'] == req.int('segmentId')), None)
    return {'ret': 0, 'data': segment_info(g)} if g else {'ret': 1, 'msg': '片段不存在'}


@route('/xmkp-xm-provider-mobile/ipDubbing/ipDubbingUpload')
def dubbing_upload(req):
    """A dubbed clip published: its lines' uploads make a new work, first in the child's works."""
    g = next((x for x in data('record')['segments'] if x['segmentId'] == req.int('segmentId')), None)
    lines = req.arg('stageUploadList') or []
    if g is None or not lines or any(int(s.get('uploadId') or 0) not in state.get('upload_files', {}) for s in lines):
        return {'ret': 0, 'data': {'segmentWorkId': 0, 'baseResult': {'code': '1', 'msg': '配音不完整'}}}
    works = state.setdefault('record_dubbing', [dict(w) for w in data('record')['dubbingWorks']])
    work_id = max([w['segmentWorkId'] for w in works] + [90000]) + 1
    roles = dubbed_roles(segment_info(g), {int(s['stageId']) for s in lines})
    works.insert(0, {'segmentWorkId': work_id, 'segmentId': g['segmentId'], 'segmentTitle': g['segmentTitle'],
                     'roleName': roles[0]['roleName'] if roles else '', 'dubbingAllRoles': len(roles) == len(g['roles']) > 1,
                     'auditStatus': 1, 'numberOfLike': 0, 'createdTime': int(time.time() * 1000),
                     'nickName': '豆豆', 'userId': logged_in(req), 'stageUploadList': lines})
    return {'ret': 0, 'data': {'segmentWorkId': work_id, 'baseResult': {'code': '0', 'msg': '成功'}}}


@route('/xmkp-xm-provider-mobile/ipDubbing/queryUserWorkPlayDetail')
def dubbing_work(req):
    """A dubbing work to play (/ip_fragment_work): the clip's lines, the child's own where dubbed."""
    works = state.get('record_dubbing') or data('record')['dubbingWorks']
    w = next((x for x in works if x['segmentWorkId'] == req.int('segmentWorkId')), None)
    g = w and next((x for x in data('record')['segments'] if x['segmentId'] == w['segmentId']), None)
    if g is None:
        return {'ret': 1, 'msg': '作品不存在'}
    info = segment_info(g)
    dubbed = {int(s['stageId']): s['uploadUrl'] for s in w.get('stageUploadList', [])}
    for stage in info['stageList']:
        stage['userAudioUrl'], stage['isNativeAudio'] = dubbed.get(stage['stageId']), stage['stageId'] not in dubbed
    roles = dubbed_roles(info, dubbed, w['roleName'])
    user = {'segmentWorkId': w['segmentWorkId'], 'nickName': w['nickName'], 'likeNum': w['numberOfLike'], 'rankNum': 1,
            'roleInfoList': roles, 'dubbingAllRoles': len(roles) == len(info['ipRoleList']) > 1,
            'logoPic': IMG % 'f7c873', 'hasDubbing': True}
    return {'ret': 0, 'data': {'auditStatus': w['auditStatus'], 'dubbingNum': g['dubbingNum'], 'playNum': g['playNum'],
                               'likeNum': w['numberOfLike'], 'ipId': g['ipId'], 'ipName': g['ipName'], 'hotSegmentTitle': '热门片段',
                               'isCurrentUserWork': w['userId'] == logged_in(req), 'segmentInfo': info, 'hotSegmentList': [], 'isFromWork': True,
                               'hasLiked': False, 'dubbingUserDubbingInfo': user, 'currentUserDubbingInfo': user}}


def ugc_albums_state():
    return state.setdefault('record_albums', [dict(a) for a in data('record')['ugcAlbums']])


@route('/kids/content/create-ugc-album')
def create_ugc_album(req):
    """A recording album made: it joins the child's albums, newest first; a name is needed."""
    if not (req.arg('title') or '').strip():
        return {'ret': 1, 'msg': '请输入专辑名称'}
    items = ugc_albums_state()
    album_id = max([a['albumId'] for a in items] + [80000]) + 1
    items.insert(0, {'albumId': album_id, 'uid': logged_in(req), 'title': req.arg('title'), 'shortIntro': req.arg('shortIntro') or '',
                     'coverPath': req.arg('coverPath') or '', 'trackCount': 0, 'createTimeLong': int(time.time() * 1000)})
    return {'ret': 0, 'data': {'albumId': album_id}}


@route('/kids/content/update-ugc-album')
def update_ugc_album(req):
    a = next((x for x in mine(req, ugc_albums_state()) if x['albumId'] == req.int('albumId')), None)
    if a is None or not (req.arg('title') or '').strip():
        return {'ret': 1, 'msg': '专辑不存在' if a is None else '请输入专辑名称'}
    a.update(title=req.arg('title'), shortIntro=req.arg('shortIntro') or '', updateTimeLong=int(time.time() * 1000))
    return {'ret': 0, 'data': {'albumId': a['albumId']}}


@route('/kids/content/ugc-album-detail')
def ugc_album_detail(req):
    a = next((x for x in mine(req, ugc_albums_state()) if x['albumId'] == req.int('albumId')), None)
    return {'ret': 0, 'data': a} if a else {'ret': 1, 'msg': '专辑不存在'}


def album_records(a):
    return a.setdefault('recordIds', [])


def record_page(req, items):
    no, size = req.int('pageNo', 1), req.int('pageSize', 20)
    content = [dict(r, playPath='https://audio.example/stand-in/' + ('upload/%d' % r['uploadId'] if 'uploadId' in r else 'audio/%d.wav' % r['trackId']),
                    coverPath=IMG % '9fc5e8') for r in items[(no - 1) * size:no * size]]
    return {'ret': 0, 'data': {'content': content, 'pageNo': no, 'pageSize': size, 'totalSize': len(items), 'isLast': no * size >= len(items)}}


@route('/kids/content/ugc-album-records')
def ugc_album_records(req):
    """A recording album's recordings, a page of them."""
    a = next((x for x in mine(req, ugc_albums_state()) if x['albumId'] == req.int('albumId')), None)
    if a is None:
        return {'ret': 1, 'msg': '专辑不存在'}
    ids = album_records(a)
    return record_page(req, [r for r in mine(req, recordings()) if r['recordId'] in ids])


@route('/kids/content/records-not-in-my-albums')
def records_not_in_albums(req):
    """The child's recordings no album holds yet: what the add dialog offers."""
    held = {i for a in ugc_albums_state() for i in album_records(a)}
    return record_page(req, [r for r in mine(req, recordings()) if r['recordId'] not in held])


@route('/kids/content/add-ugc-album-records')
@route('/kids/content/del-ugc-album-records')
def change_album_records(req):
    """Recordings put into (operateType 1) or taken out of (3) an album; only the child's own count."""
    a = next((x for x in mine(req, ugc_albums_state()) if x['albumId'] == req.int('albumId')), None)
    ids = [int(i) for i in req.arg('recordIds') or [] if int(i) in {r['recordId'] for r in mine(req, recordings())}]
    if a is None or not ids:
        return {'ret': 0, 'data': {'success': False}}
    held = album_records(a)
    a['recordIds'] = held + [i for i in ids if i not in held] if req.int('operateType') == 1 else [i for i in held if i not in ids]
    a['trackCount'] = len(a['recordIds'])
    return {'ret': 0, 'data': {'success': True}}


@route('/xmkp-xm-provider-mobile/ipDubbing/queryIpDubbingDetail')
def ip_collection(req):
    """A character's clips to dub (/ip_fragment_list?ip_id=): the segments of that IP; an unknown IP has none."""
    segs = [x for x in data('record')['segments'] if x['ipId'] == req.int('ipId')]
    if not segs:
        return {'ret': 1, 'msg': '没有这个动画'}
    name = segs[0]['ipName']
    return {'ret': 0, 'data': {'ipId': segs[0]['ipId'], 'ipName': name, 'title': name + '配音', 'segmentNum': len(segs),
                               'smallCoverPath': IMG % 'dbeafe', 'bigCoverPath': IMG % 'dbeafe', 'jumpUrl': '', 'shareUrl': '',
                               'segmentList': [{'segmentId': x['segmentId'], 'segmentTitle': x['segmentTitle'], 'coverPath': IMG % 'b5d9f5',
                                                'dubbingNum': x['dubbingNum'], 'ipRoleList': segment_info(x)['ipRoleList']} for x in segs]}}


def score(r):
    """A recording's overall score as it was published (0 unscored)."""
    info = state.get('ugc_scored', {}).get(r['recordId'], {}).get('scoreInfo') or r.get('scoreInfo')
    return ((json.loads(info) if isinstance(info, str) else info) or {}).get('overall') or 0


@route('/kids/content/ugc-share-detail')
def ugc_share_detail(req):
    """A recording's poster: the stored work, the text it reads, its read set and the score it was published with;
    an unknown work is an error."""
    r = next((x for x in recordings() if x['recordId'] == req.int('recordId')), None)
    if r is None:
        return {'ret': 1, 'msg': '作品不存在'}
    text = next((t for t in data('record')['readTexts'] if t['readTitle'] == r['readTitle']), {})
    s = next((x for x in data('record')['readSets'] if x['setId'] == req.int('albumId')), {'setId': req.int('albumId'), 'title': ''})
    read = dict(text, **r)
    read.setdefault('readText', text.get('readText', ''))
    read['readRecordId'] = text.get('recordId', 0)
    scored = state.get('ugc_scored', {}).get(r['recordId'], {})  # the score it was published with
    rank = 1 + len([x for x in recordings() if x['readTitle'] == r['readTitle'] and score(x) > score(r)])  # among readings of its text
    return {'ret': 0, 'data': {'likeCount': r.get('playCount', 0), 'albumInfo': {'albumId': s['setId'], 'title': s['title'], 'coverPath': IMG % 'c3e6cb', 'isRead': True},
                               'readInfo': read, 'ugcInfo': {'recordId': r['recordId'], 'readType': r['readType'], 'duration': r['duration'],
                                                             'scoreInfo': r.get('scoreInfo'), 'wrongWord': None, 'rankInfo': {'readRank': rank, 'beatInfo': ''},
                                                             **{k: v for k, v in scored.items() if k in ('scoreInfo', 'wrongWord', 'practiceType')}}}}
